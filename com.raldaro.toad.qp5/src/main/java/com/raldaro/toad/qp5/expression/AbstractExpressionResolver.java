/*
 * Base class for expression resolvers that supplies a parent lookup over a position-ordered set of
 * expressions, while subclasses decide parent relations through isChildParent.
 */
package com.raldaro.toad.qp5.expression;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.internal.Expression;

import java.util.NavigableSet;

public abstract class AbstractExpressionResolver implements IExpressionResolver {

    /**
     * Steps backward from the child with lower() and returns the nearest earlier expression whose
     * span covers the child's span. Null means no expression encloses it. A found parent has its
     * text cleared before it is returned.
     */
    protected IExpression findParent(final NavigableSet<IExpression> expressions, final IExpression child) {
        IExpression parent = null;
        IExpression potentialParent = child;
        while ( (potentialParent = expressions.lower(potentialParent)) != null) {
            if (child != potentialParent && potentialParent.getOffset() <= child.getOffset()
                    && potentialParent.getOffset() <= child.getOffset() && potentialParent.getEndOffset() >= child.getEndOffset()) {
                parent = potentialParent;
                break;
            }
        }

        if (null!=parent) {
            ((Expression)parent).setText("");
        }

        return parent;
    }

    abstract boolean isChildParent(IExpression child, IExpression parent);

}
