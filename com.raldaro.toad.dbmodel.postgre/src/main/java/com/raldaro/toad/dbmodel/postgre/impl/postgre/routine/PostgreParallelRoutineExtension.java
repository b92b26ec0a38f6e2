/*
 * Wraps a Parallel clause as a routine extension. Copying rebuilds the clause from its enum value,
 * and equality and the hash code compare only that clause.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreParallelRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Parallel;

import java.util.Objects;

public class PostgreParallelRoutineExtension implements IPostgreParallelRoutine {

    private static final long serialVersionUID = -8201995252223782136L;

    private Parallel parallel;

    @Override
    public IRoutineExtension getCopy() {
        // Creates a new Parallel from the same enum constant, so the copy does not share the
        // clause object. parallel must not be null.
        return new PostgreParallelRoutineExtension(new Parallel(parallel.getEnum()));
    }

    public PostgreParallelRoutineExtension(final Parallel parallel){
        this.parallel = parallel;
    }

    @Override
    public Parallel getPalallelClause() {
        return parallel;
    }

    public void setParallel(final Parallel parallel) {
        this.parallel = parallel;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(parallel);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof PostgreParallelRoutineExtension) {
            final PostgreParallelRoutineExtension other = (PostgreParallelRoutineExtension) obj;
            // Delegates to Parallel's own equals. Two extensions with null clauses are equal.
            return Objects.equals(this.parallel, other.parallel);
        }
        return false;
    }

}
