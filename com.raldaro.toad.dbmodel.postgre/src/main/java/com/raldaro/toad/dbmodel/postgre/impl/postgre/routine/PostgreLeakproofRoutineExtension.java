/*
 * Wraps a nullable Boolean leakproof flag as a routine extension. Equality and the hash code
 * depend only on that flag.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreLeakproofRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreLeakproofRoutineExtension implements IPostgreLeakproofRoutine {

    private Boolean isLeakproof;

    @Override
    public IRoutineExtension getCopy() {
        // new Boolean(isLeakproof) unboxes the field, so a null flag throws NullPointerException
        // here instead of producing a copy.
        return new PostgreLeakproofRoutineExtension(new Boolean(isLeakproof));
    }

    public PostgreLeakproofRoutineExtension(final Boolean isLeakproof){
        this.isLeakproof = isLeakproof;
    }

    @Override
    public Boolean isLeakProofRoutine() {
        return isLeakproof;
    }

    public void setLeakproof(final Boolean isLeakproof) {
        this.isLeakproof = isLeakproof;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(isLeakproof);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof PostgreLeakproofRoutineExtension) {
            final PostgreLeakproofRoutineExtension other = (PostgreLeakproofRoutineExtension) obj;
            // Three states are distinguished: TRUE, FALSE and null. Two nulls are equal, and null
            // never equals TRUE or FALSE.
            return Objects.equals(this.isLeakproof, other.isLeakproof);
        }
        return false;
    }

}
