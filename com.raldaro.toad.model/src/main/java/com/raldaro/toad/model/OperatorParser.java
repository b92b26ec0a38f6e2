/*
 * Classifies a token string as an operator by case-insensitive match against fixed word lists, and
 * separately tests for the exact ":=" token. isOperator searches OPERATORS and then
 * LIST_OPERATORS, while isSimpleOperator searches only the symbolic list.
 */
package com.raldaro.toad.model;

public class OperatorParser {

  public static String[] OPERATORS = new String[] {"+", "-", "/", "*", "=", "<", ">", "<>", "!=", "^=", "<=", ">=", "IS", "NOT", "LIKE", "BETWEEN"};

  public static String[] SIMPLE_OPERATORS = new String[] {"+", "-", "/", "*", "=", "<", ">", "<>", "!=", "^=", "<=", ">="};

  public static String[] LIST_OPERATORS = new String[] {"ANY", "SOME", "IN", "ALL", "EXISTS"};

  public static boolean isOperator(String s) {
    if (s == null) {
      return false;
    }

    for (String o : OPERATORS) {
      if (o.equalsIgnoreCase(s)) {
        return true;
      }
    }

    // List operators such as IN or EXISTS count as operators here, but isSimpleOperator rejects
    // them.
    for (String o : LIST_OPERATORS) {
      if (o.equalsIgnoreCase(s)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isSimpleOperator(String s) {
    if (s == null) {
      return false;
    }

    for (String o : SIMPLE_OPERATORS) {
      if (o.equalsIgnoreCase(s)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isAssignment(String s) {
    if (s == null) {
      return false;
    }
    else {
      // Exact match, so a padded " := " is rejected.
      return ":=".equals(s);
    }
  }

}
