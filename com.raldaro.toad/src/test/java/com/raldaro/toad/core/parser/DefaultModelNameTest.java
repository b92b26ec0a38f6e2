/*
 * Checks how DefaultTextHelper and DefaultModelName split, case and quote identifiers, database
 * links and literals.
 */
package com.raldaro.toad.core.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.model.ModelName;

import org.junit.jupiter.api.Test;

class DefaultModelNameTest {

  @Test
  void unquotedPartsAreUpperCasedQuotedKeptAndDbLinkSetApart() {
    // For scott."Emp Table"@remote the parser gives two tokens, SCOTT and Emp Table, and takes the
    // part after @ as the link REMOTE. toString rebuilds the name with quotes only around the
    // quoted part.
    DefaultModelName name = (DefaultModelName) DefaultTextHelper.getInstance().createModelName("scott.\"Emp Table\"@remote");
    assertEquals(2, name.getTokens().size());
    assertEquals("SCOTT", name.getTokens().get(0).getName());
    assertEquals("Emp Table", name.getTokens().get(1).getName());
    assertEquals("REMOTE", name.getDatabaseLink().getName());
    assertEquals("SCOTT.\"Emp Table\"@REMOTE", name.toString());
  }

  @Test
  void emptyNameHasNoTokensAndIllegalNameIsRefused() {
    ModelName empty = DefaultTextHelper.getInstance().createModelName("");
    assertTrue(empty.getTokens().isEmpty());
    // Text with a semicolon and spaces is refused by the constructor itself, not only through the
    // helper.
    assertThrows(IllegalArgumentException.class, () -> new DefaultModelName("a; drop table t"));
  }

  @Test
  void scriptNamesAndLiteralsAreQuotedWhenNeeded() {
    DefaultTextHelper h = DefaultTextHelper.getInstance();
    assertEquals("EMP", h.makeScriptName("EMP"));
    // A double quote inside a name is doubled within the quotes and makeUnquoted reverses that,
    // while a single quote in a literal is doubled.
    assertEquals("\"emp\"\"x\"", h.makeScriptName("emp\"x"));
    assertEquals("emp\"x", h.makeUnquoted("\"emp\"\"x\""));
    assertEquals("'it''s'", h.makeQuotedLiteral("it's"));
  }
}
