/*
 * Wraps a nullable Integer execution cost as a routine extension. Equality and the hash code
 * depend only on that value.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreExecutionCostRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;

import java.util.Objects;

public class PostgreExecutionCostRoutineExtension implements IPostgreExecutionCostRoutine {

    private Integer executionCost;

    @Override
    public IRoutineExtension getCopy() {
        // new Integer(executionCost) unboxes the field, so a null cost throws NullPointerException
        // here. For example, a cost of 100 yields a new extension holding 100.
        return new PostgreExecutionCostRoutineExtension(new Integer(executionCost));
    }

    public PostgreExecutionCostRoutineExtension(final Integer executionCost){
        this.executionCost = executionCost;
    }

    @Override
    public Integer getExecutionCost() {
        return executionCost;
    }

    public void setExecutionCost(final Integer executionCost) {
        this.executionCost = executionCost;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(executionCost);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof PostgreExecutionCostRoutineExtension) {
            final PostgreExecutionCostRoutineExtension other = (PostgreExecutionCostRoutineExtension) obj;
            // Objects.equals treats two null costs as equal, and compares two non-null Integers by
            // value.
            return Objects.equals(this.executionCost, other.executionCost);
        }
        return false;
    }

}
