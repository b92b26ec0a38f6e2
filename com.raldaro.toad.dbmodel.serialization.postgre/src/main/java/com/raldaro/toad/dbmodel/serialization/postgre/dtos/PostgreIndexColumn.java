/*
 * Extends IndexColumn with per-column index settings: an expression, sort direction, operator
 * class, collation and nulls position, each nullable and independent.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.IndexColumn;

public class PostgreIndexColumn extends IndexColumn {

    private String expression;
    /**
     * Boxed Boolean, so null (direction not set) differs from an explicit false.
     */
    private Boolean ascending;
    private String operatorClass;
    private String collation;
    /**
     * Nulls position is free text; no fixed set of values is enforced.
     */
    private String nullsPosition;

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setAscending(Boolean ascending) {
        this.ascending = ascending;
    }

    public void setOperatorClass(String operatorClass) {
        this.operatorClass = operatorClass;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    public void setNullsPosition(String nullsPosition) {
        this.nullsPosition = nullsPosition;
    }

    public String getExpression() {
        return expression;
    }

    public Boolean getAscending() {
        return ascending;
    }

    public String getOperatorClass() {
        return operatorClass;
    }

    public String getCollation() {
        return collation;
    }

    public String getNullsPosition() {
        return nullsPosition;
    }
}
