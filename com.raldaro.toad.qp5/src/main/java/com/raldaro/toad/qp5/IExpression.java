/*
 * An expression as a categorized token container whose category narrows to ExpressionCat, with
 * pattern matching and an emptiness check.
 */
package com.raldaro.toad.qp5;

public interface IExpression extends ICategorizedContainer {
  
  @Override
  ExpressionCat getCategory();
  
  boolean match(String... patterns);
  
  public boolean isEmpty();
  
  boolean hasCategory(ExpressionCat... cats);
}
