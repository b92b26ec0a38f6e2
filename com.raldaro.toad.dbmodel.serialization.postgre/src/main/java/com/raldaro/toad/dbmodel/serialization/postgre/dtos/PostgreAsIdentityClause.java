/*
 * Carries the settings of a column's identity clause as a mutable bean: a cycle flag, four Long
 * bounds and steps, and a precedence string, each nullable and read or written on its own. Nothing
 * here checks that minimum, maximum, start and increment agree.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

public class PostgreAsIdentityClause {

    private Boolean identityCycle;

    /**
     * Boxed Longs let null mean unset, and no check keeps minimum at or below maximum; for
     * example, minimum 10 with maximum 5 is stored as given.
     */
    private Long identityMinimum;

    private Long identityMaximum;

    private Long identityIncrement;

    private Long identityStart;

    /**
     * Free text with no fixed set of values enforced.
     */
    private String precedence;

    public Boolean getIdentityCycle() {
        return identityCycle;
    }

    public void setIdentityCycle(Boolean identityCycle) {
        this.identityCycle = identityCycle;
    }

    public Long getIdentityMinimum() {
        return identityMinimum;
    }

    public void setIdentityMinimum(Long identityMinimum) {
        this.identityMinimum = identityMinimum;
    }

    public Long getIdentityMaximum() {
        return identityMaximum;
    }

    public void setIdentityMaximum(Long identityMaximum) {
        this.identityMaximum = identityMaximum;
    }

    public Long getIdentityIncrement() {
        return identityIncrement;
    }

    public void setIdentityIncrement(Long identityIncrement) {
        this.identityIncrement = identityIncrement;
    }

    public Long getIdentityStart() {
        return identityStart;
    }

    public void setIdentityStart(Long identityStart) {
        this.identityStart = identityStart;
    }

    public String getPrecedence() {
        return precedence;
    }

    public void setPrecedence(String precedence) {
        this.precedence = precedence;
    }
}
