/*
 * Lists parser setting constants by name; the enum carries no data of its own.
 */
package com.raldaro.toad.qp5;

public enum ParserSetting {

  FULL,
  BASE,
  QUICK,
  OFF,
  CONTENT_ASSIST,
  STATEMENTS,
  EXPRESSIONS,
  CLAUSES,
  CONTENT_ASSIST_CATEGORIZED,
  PACKAGE_CONTENT,
  LOADER,
  LITERALS,
  TOKENS,
  UNITS,
  BRACKETS,
  UNIT_TERMINATORS,
  DEPENDENCY_IDENTIFIERS;
}
