/*
 * Tree node for a JSON object whose span may start at a prefix token instead of at its expression.
 * When the prefix is present, both containment checks run from the prefix offset to the expression
 * end. When it is null, they defer to the base node.
 */
package com.raldaro.toad.qp5.json;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;

public class JsonObjectExpressionTreeNode extends JsonExpressionTreeNode implements IPrefixedExpressionTreeNode {
    private static final long serialVersionUID = -928973545429905564L;

    private final IToken prefixToken;

    public JsonObjectExpressionTreeNode(IExpression expression, IToken prefixToken) {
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
            // Both ends are inclusive: with the prefix at 5 and the expression ending at 30,
            // offsets 5 and 30 both match.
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
            // The bounds are strict, so offsets equal to the prefix start or the expression end
            // are not inside.
            if (offset > this.getPrefixToken().getOffset() && offset < this.getExpression().getEndOffset()) {
                return true;
            }
            return false;
        }
        return super.isInside(offset);
    }
}
