/*
 * Column extension holding one expression string with value semantics: copies carry the same
 * string, and equality and hashing depend on it alone.
 */
package com.raldaro.toad.dbmodel.mysql.api.mysql.column;

import java.util.Objects;

/**
 * An extension for columns which contain expressions.
 */
public class Expression implements IColumnExtension {
    private static final long serialVersionUID = -2214712839458900003L;

    private final String expression;

    public Expression(final String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return this.expression;
    }

    @Override
    public IColumnExtension getCopy() {
        return new Expression(this.expression);
    }

    @Override
    public final boolean equals(final Object o) {
        // The instanceof test also rejects null, and the final equals and hashCode stop subclasses
        // from changing this comparison.
        if (!(o instanceof Expression)) {
            return false;
        }

        final Expression expression = (Expression) o;
        // Objects.equals treats two extensions whose expressions are both null as equal.
        return Objects.equals(this.expression, expression.expression);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.expression);
    }
}
