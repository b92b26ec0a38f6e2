/*
 * Pairs each bracket category with an XPath query that selects punctuation TOKEN elements holding
 * an opening or closing bracket. Callers can run the query and tag each match with the category
 * id, which getId reads from the category.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;

public enum BracketsExpressionsXPath implements IXPathExpressions {

  LEFT(Category.LEFT_BRACKET, "//TOKEN[@cat='punctuation' and (@value='{' or @value='[' or @value='(')]"),
  RIGHT(Category.RIGHT_BRACKET, "//TOKEN[@cat='punctuation' and (@value='}' or @value=']' or @value=')')]");

  private final String expression;
  private final Category category;

  private BracketsExpressionsXPath(final Category category, final String xpath) {
    this.category = category;
    this.expression = xpath;
  }

  @Override
  public String getXPath() {
    return expression;
  }

  @Override
  public int getId() {
    return category.getId();
  }
}
