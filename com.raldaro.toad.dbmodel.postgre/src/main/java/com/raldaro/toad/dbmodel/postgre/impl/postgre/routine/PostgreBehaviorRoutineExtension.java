/*
 * Wraps a single Behavior value as a routine extension. Equality, the hash code and copying all
 * depend only on that value.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.Behavior;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreBehaviorRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreBehaviorRoutineExtension implements IPostgreBehaviorRoutine {

    private Behavior behavior;

    @Override
    public IRoutineExtension getCopy() {
        // Builds a new Behavior from the same enum constant, so behavior must not be null here.
        return new PostgreBehaviorRoutineExtension(new Behavior(behavior.getEnum()));
    }

    public PostgreBehaviorRoutineExtension(final Behavior behavior){
        this.behavior = behavior;
    }

    @Override
    public Behavior getBehaviorClause() {
        return behavior;
    }

    /**
     * Replaces the stored Behavior, despite the method's name.
     */
    public void setParallel(final Behavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(behavior);
    }

    @Override
    public final boolean equals(final Object obj) {
        // Matches only on the instanceof check and the behavior value. There is no canEqual step,
        // so a subclass instance can equal a plain instance.
        if (obj instanceof PostgreBehaviorRoutineExtension) {
            final PostgreBehaviorRoutineExtension other = (PostgreBehaviorRoutineExtension) obj;
            return Objects.equals(this.behavior, other.behavior);
        }
        return false;
    }

}
