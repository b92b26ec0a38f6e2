package com.raldaro.toad.event.specific.reactive.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CompareStartEventBuilderTest {

  /**
   * The start event of a compare is built from an unmodifiable list of types (sorted in the
   * payload, the list left as it is) and without any list of types.
   */
  @Test
  void startEventIsBuiltFromAnUnmodifiableOrNoListOfTypes() {
    List<String> types = List.of("TABLE", "INDEX");
    assertEquals("INDEX, TABLE", new CompareStartEventBuilder().selectedObjectTypes(types).build().getOptionalValues().get("Compare.Start.Types"));
    assertEquals(List.of("TABLE", "INDEX"), types);
    assertEquals("", new CompareStartEventBuilder().build().getOptionalValues().get("Compare.Start.Types"));
  }
}
