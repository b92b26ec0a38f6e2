/*
 * A syntax error quick fix for JSON that can build HTML additional info. The info shows the
 * repaired expression, with the fixed character highlighted in a red bold span.
 */
package com.raldaro.toad.ui.sqlviewer.quickfix;

import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;

public class JsonSyntaxErrorQuickFix extends SyntaxErrorQuickFix {

  private final static String CSS = "<style type=\"text/css\"> span {color: red; font-weight: bold;} </style>";

  public JsonSyntaxErrorQuickFix(int offset, String text, QuickFixResolution resolution, String replacement) {
    super(offset, text, resolution, replacement);
  }

  /**
   * Cuts the expression's range out of the replacement text and then moves the quick fix offset
   * relative to that range. Example: an expression offset of 10 and a fix offset of 13 keep 3
   * characters before the fix, skip 1, and put getText() in the span between them. Newlines then
   * become <br> and the remaining whitespace becomes &nbsp before the CSS is prepended.
   */
  public void createAdditionalInfo(ExpressionTreeNode expressionNode) {
    IExpression expression = expressionNode.getExpression();
    int expressionOffset = expression.getOffset();
    int expressionEndOffset = expression.getEndOffset();

    String text = getReplacement().substring(expressionOffset, expressionEndOffset);

    String preErrorText = text.substring(0, getOffset() - expressionOffset);
    String postErrorText = text.substring(getOffset() - expressionOffset + 1, text.length());
    text = preErrorText + "<span>" + getText() + "</span>" + postErrorText;

    text = text.replaceAll("\n", "<br>").replaceAll("\\s", "&nbsp");
    text = CSS + text;
    setAdditionalInfo(text);
  }
}
