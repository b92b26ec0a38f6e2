/*
 * Tree node for one array element, whose value is the raw source text of its expression rather
 * than a parsed JSON value.
 */
package com.raldaro.toad.qp5.json;

import com.raldaro.toad.qp5.IExpression;

public class JsonArrayItemExpressionTreeNode extends JsonExpressionTreeNode {
    private static final long serialVersionUID = 5181795642398956938L;

    public JsonArrayItemExpressionTreeNode(IExpression expression) {
        super(expression);
    }

    public Object getValue() {
        return this.getExpression().getText();
    }
}
