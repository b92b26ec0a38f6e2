/*
 * Common base for the JSON tree nodes, adding no behaviour to the expression node it extends.
 */
package com.raldaro.toad.qp5.json;

import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IExpression;

public class JsonExpressionTreeNode extends ExpressionTreeNode {
    private static final long serialVersionUID = 5134267343826420188L;

    public JsonExpressionTreeNode(IExpression expression) {
        super(expression);
    }
}
