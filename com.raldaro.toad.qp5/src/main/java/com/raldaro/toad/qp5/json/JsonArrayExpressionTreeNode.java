/*
 * Tree node for a JSON array whose span may start at a prefix token instead of at its expression.
 * When the prefix is present, both containment checks measure from the prefix offset to the
 * expression end. When it is null, they defer to the base node.
 */
package com.raldaro.toad.qp5.json;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;

public class JsonArrayExpressionTreeNode extends JsonExpressionTreeNode implements IPrefixedExpressionTreeNode {
    private static final long serialVersionUID = -285839298831539957L;

    private final IToken prefixToken;

    public JsonArrayExpressionTreeNode(IExpression expression, IToken prefixToken) {
        super(expression);

        this.prefixToken = prefixToken;
    }

    @Override
    public IToken getPrefixToken() {
        return this.prefixToken;
    }

    @Override
    public boolean contains(int offset) {
        if (this.getPrefixToken() != null) {
            // Both ends are inclusive: with the prefix at 10 and the expression ending at 20,
            // offsets 10 and 20 both count.
            if (offset >= this.getPrefixToken().getOffset() && offset <= this.getExpression().getEndOffset()) {
                return true;
            }

            return false;
        }

        return super.contains(offset);
    }

    @Override
    public boolean isInside(int offset) {
        if (this.getPrefixToken() != null) {
            // The bounds are strict, so the prefix offset and the end offset themselves are not
            // inside.
            if (offset > this.getPrefixToken().getOffset() && offset < this.getExpression().getEndOffset()) {
                return true;
            }
            return false;
        }
        return super.isInside(offset);

    }
}
