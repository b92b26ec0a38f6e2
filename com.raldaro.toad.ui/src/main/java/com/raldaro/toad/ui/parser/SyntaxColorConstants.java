/*
 * Maps each syntax category to the string key of its theme colour, which value returns.
 */
package com.raldaro.toad.ui.parser;

public enum SyntaxColorConstants {

  ALIAS("com.raldaro.toad.plsql.theme.ALIAS"),

  COLUMN("com.raldaro.toad.plsql.theme.COLUMN"),

  COMMENT("com.raldaro.toad.plsql.comment.theme.COMMENT"),

  DATATYPE("com.raldaro.toad.plsql.theme.DATATYPE"),

  ROUTINES("com.raldaro.toad.plsql.theme.ROUTINES"),

  KEYWORD("com.raldaro.toad.plsql.theme.KEYWORD"),

  LITERAL("com.raldaro.toad.plsql.theme.LITERAL"),

  OBJECT("com.raldaro.toad.plsql.theme.OBJECT"),

  VARIABLE("com.raldaro.toad.plsql.theme.VARIABLE"),

  SCHEMA("com.raldaro.toad.plsql.theme.SCHEMA"),

  KEY_LITERAL("com.raldaro.toad.theme.JSON_DOCUMENT_KEY_COLOR"),

  VALUE_LITERAL("com.raldaro.toad.theme.JSON_DOCUMENT_VALUE_COLOR"),

  METHOD("com.raldaro.toad.plsql.theme.METHOD");

  private final String colorName;

  private SyntaxColorConstants(final String colorName) {
    this.colorName = colorName;
  }

  public String value() {
    return colorName;
  }

}
