/*
 * Checks that the number parser, built from preferences whose decimal separator is "." and whose
 * grouping separator is ",", rejects a value that holds a second decimal point.
 */
package com.raldaro.toad.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldaro.toad.prefs.IEdgePreferences;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

class ConvertorHelperTest {

  /**
   * The proxy answers only the two separator getters; every other preference call gets null.
   */
  private static final IEdgePreferences PREFS = (IEdgePreferences) Proxy.newProxyInstance(IEdgePreferences.class.getClassLoader(),
      new Class<?>[] { IEdgePreferences.class }, (p, m, a) -> switch (m.getName()) {
        case "getNumberDecimalSeparator" -> ".";
        case "getNumberGroupingSeparator" -> ",";
        default -> null;
      });

  /** An imported number with a typo is refused, not cut to the digits before it. */
  @Test
  void numberWithTwoDecimalPointsIsRefused() throws Exception {
    ConvertorHelper.Parser parser = new ConvertorHelper(PREFS).getParser();
    // The result is compared through its toString as a BigDecimal, so the check does not rest on
    // which Number subclass parseNumber returns.
    assertEquals(new BigDecimal("1.5"), new BigDecimal(parser.parseNumber("1.5").toString()));
    assertThrows(ParseException.class, () -> parser.parseNumber("1.5.2"));
  }
}
