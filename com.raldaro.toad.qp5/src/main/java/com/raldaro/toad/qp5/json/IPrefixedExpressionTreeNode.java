/*
 * Lets a tree node report the token that stands before its expression.
 */
package com.raldaro.toad.qp5.json;

import com.raldaro.toad.qp5.IToken;

public interface IPrefixedExpressionTreeNode {

    IToken getPrefixToken();
}
