/*
 * Holds one element of an exclusion constraint: a column or expression, its operator, an operator
 * class, and ascending and nulls-first flags. Instances are mutable through setters and are built
 * either from all five values or as a copy of another instance. Equality and hashing use all five
 * fields, and a null field matches only null.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.constraint;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.util.Objects;

public final class ExcludedElementWithOperator extends AbstractModelClause
{
    private static final long serialVersionUID = 4659733460675783450L;

    private String operator;
    private String columnOrExpression;
    private String operatorClass;
    private Boolean ascending;
    private Boolean nullsFirst;

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public String getColumnOrExpression()
    {
        return columnOrExpression;
    }

    public void setColumnOrExpression(String columnOrExpression)
    {
        this.columnOrExpression = columnOrExpression;
    }

    public String getOperatorClass()
    {
        return operatorClass;
    }

    public void setOperatorClass(String operatorClass)
    {
        this.operatorClass = operatorClass;
    }

    public Boolean isExcludedElementAscending()
    {
        return ascending;
    }

    public void setIsExcludedElementAscending(Boolean ascending)
    {
        this.ascending = ascending;
    }

    public Boolean areNullsFirst()
    {
        return nullsFirst;
    }

    public void setNullsFirst(Boolean nullsFirst)
    {
        this.nullsFirst = nullsFirst;
    }

    /**
     * Copies each field into a new wrapper object. The three nullable fields stay null when the
     * source's are null, while operator and columnOrExpression go straight to new String and so
     * must be non-null in the source.
     */
    public ExcludedElementWithOperator(ExcludedElementWithOperator clause)
    {
        if (clause.ascending != null)
        {
            this.ascending = new Boolean(clause.ascending);
        }
        this.columnOrExpression = new String(clause.columnOrExpression);
        if (clause.nullsFirst != null)
        {
            this.nullsFirst = new Boolean(clause.nullsFirst);
        }
        this.operator = new String(clause.operator);
        if (clause.operatorClass != null)
        {
            this.operatorClass = new String(clause.operatorClass);
        }
    }

    /**
     * Stores the arguments exactly as given; any of them may be null.
     */
    public ExcludedElementWithOperator(String operator, String columnOrExpression, String operatorClass,
            Boolean ascending, Boolean nullsFirst)
    {
        this.operator = operator;
        this.columnOrExpression = columnOrExpression;
        this.operatorClass = operatorClass;
        this.ascending = ascending;
        this.nullsFirst = nullsFirst;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof ExcludedElementWithOperator))
            return false;
        ExcludedElementWithOperator that = (ExcludedElementWithOperator) o;
        // Also calls canEqual on the other object, so its own class check has to agree; for
        // example two elements that differ only in operatorClass, null versus "x", are unequal.
        return that.canEqual(this) && Objects.equals(ascending, that.ascending)
                && Objects.equals(columnOrExpression, that.columnOrExpression)
                && Objects.equals(nullsFirst, that.nullsFirst) && Objects.equals(operator, that.operator)
                && Objects.equals(operatorClass, that.operatorClass);
    }

    /**
     * Accepts any ExcludedElementWithOperator; equals relies on this check from the other side.
     */
    public boolean canEqual(Object other)
    {
        return other instanceof ExcludedElementWithOperator;
    }

    @Override
    public final int hashCode()
    {
        // Hashes the same five fields that equals compares, so equal elements always get equal
        // hash codes.
        return Objects.hash(ascending, columnOrExpression, nullsFirst, operator, operatorClass);
    }
}
