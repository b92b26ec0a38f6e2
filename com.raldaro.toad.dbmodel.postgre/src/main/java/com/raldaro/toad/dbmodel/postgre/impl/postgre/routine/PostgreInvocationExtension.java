/*
 * An immutable routine extension that holds one invocation information string. Equality and the
 * hash code depend only on that string.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreInvocationExtension implements IRoutineExtension {

    private static final long serialVersionUID = -8201995252223782136L;

    private final String invocationInformation;

    @Override
    public IRoutineExtension getCopy() {
        // Shares the same string instead of copying it. The field is final and strings are
        // immutable, so the copy can never diverge.
        return new PostgreInvocationExtension(invocationInformation);
    }

    public PostgreInvocationExtension(final String invocationInformation){
        this.invocationInformation = invocationInformation;
    }

    public String getInvocationInformation(){
        return invocationInformation;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(invocationInformation);
    }

    @Override
    public final boolean equals(final Object obj) {
        // Two extensions that both hold null are equal, because Objects.equals treats two nulls as
        // equal.
        if (obj instanceof PostgreInvocationExtension) {
            final PostgreInvocationExtension other = (PostgreInvocationExtension) obj;
            return Objects.equals(this.invocationInformation, other.invocationInformation);
        }
        return false;
    }

}
