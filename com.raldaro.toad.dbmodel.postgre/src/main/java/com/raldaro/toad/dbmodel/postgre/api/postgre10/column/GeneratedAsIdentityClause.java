/*
 * Holds the settings of an identity column clause as a column extension: whether values are
 * generated ALWAYS or BY_DEFAULT, plus start, increment, maximum, minimum and cycle. The
 * constructor wraps the plain enum in an EnumWrapper. getCopy unwraps that enum and passes it back
 * through the constructor. equals and hashCode work over the same six fields. Each number and the
 * cycle flag is a boxed object and may be null, which Objects.equals and Objects.hash both accept.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10.column;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumnExtension;

import java.io.Serializable;
import java.util.Objects;

public class GeneratedAsIdentityClause implements IPostgreColumnExtension, Serializable
{
    private static final long serialVersionUID = 82849575837542453L;

    public enum IdentityPrecedence
    {
        ALWAYS, BY_DEFAULT
    }

    /**
     * Each argument is stored as given, and only precedence gets a new EnumWrapper, one per
     * instance.
     */
    public GeneratedAsIdentityClause(IdentityPrecedence precedence, Long identityStart, Long identityIncrement, Long identityMaximum, Long identityMinimum,
            Boolean identityCycle)
    {
        this.precedence = new EnumWrapper<IdentityPrecedence>(precedence);
        this.identityStart = identityStart;
        this.identityIncrement = identityIncrement;
        this.identityMaximum = identityMaximum;
        this.identityMinimum = identityMinimum;
        this.identityCycle = identityCycle;
    }
    
    @Override
    public GeneratedAsIdentityClause getCopy()
    {

        // Long and Boolean values are immutable, so sharing their references is enough, while
        // precedence gets a fresh wrapper through the constructor.
        return new GeneratedAsIdentityClause(precedence.getEnum(), identityStart, identityIncrement,
                identityMaximum, identityMinimum, identityCycle);

    }
    
    @Override
    public final int hashCode()
    {
        return Objects.hash(precedence, identityStart, identityIncrement, identityMaximum, identityMinimum, identityCycle);

    }
    
    @Override
    public final boolean equals(Object o)
    {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof GeneratedAsIdentityClause))
        {
            return false;
        }

        GeneratedAsIdentityClause clause = (GeneratedAsIdentityClause) o;
        // Objects.equals counts two nulls as equal, so two clauses that both leave a bound unset
        // still match, and precedence equality rests on EnumWrapper's equals.
        if (Objects.equals(precedence, clause.precedence) && Objects.equals(identityStart, clause.identityStart)
                && Objects.equals(identityIncrement, clause.identityIncrement) && Objects.equals(identityMaximum, clause.identityMaximum)
                && Objects.equals(identityMinimum, clause.identityMinimum) && Objects.equals(identityCycle, clause.identityCycle))
        {
            return true;
        }

        return false;
    }

    public EnumWrapper<IdentityPrecedence> getPrecedence()
    {
        return precedence;
    }

    public Boolean getIdentityCycle()
    {
        return identityCycle;
    }

    public Long getIdentityMinimum()
    {
        return identityMinimum;
    }

    public Long getIdentityMaximum()
    {
        return identityMaximum;
    }

    public Long getIdentityIncrement()
    {
        return identityIncrement;
    }

    public Long getIdentityStart()
    {
        return identityStart;
    }

    public void setIdentityCycle(Boolean identityCycle)
    {
        this.identityCycle = identityCycle;
    }

    public void setIdentityMinimum(Long identityMinimum)
    {
        this.identityMinimum = identityMinimum;
    }

    public void setIdentityMaximum(Long identityMaximum)
    {
        this.identityMaximum = identityMaximum;
    }

    public void setIdentityIncrement(Long identityIncrement)
    {
        this.identityIncrement = identityIncrement;
    }

    public void setIdentityStart(Long identityStart)
    {
        this.identityStart = identityStart;
    }

    /**
     * Unlike the constructor, this keeps the caller's wrapper object itself rather than building a
     * new one.
     */
    public void setPrecedence(EnumWrapper<IdentityPrecedence> precedence)
    {
        this.precedence = precedence;
    }

    private Long identityStart;
    private Long identityIncrement;
    private Long identityMaximum;
    private Long identityMinimum;
    private Boolean identityCycle;
    private EnumWrapper<IdentityPrecedence> precedence;
}
