/*
 * Fixed set of qp5 name-resolution functions. Each one holds the expression string that calls that
 * function with . as its argument.
 */
package com.raldaro.toad.qp5.nr;

enum NameResolutionFunction {
    QP5_DECLARATION_OF("qp5:declaration-of(.)"),

    QP5_OBJECT_TYPE_OF("qp5:object-type-of(.)"),

    QP5_OWNER_OF("qp5:owner-of(.)"),

    QP5_REFERENCES_OF("qp5:references-of(.)"),

    QP5_SPECIFICATION_OF("qp5:specification-of(.)");

    private String expression;

    private NameResolutionFunction(String expression) {
        this.expression = expression;
    }

    public String getExpression() {
        return this.expression;
    }
}
