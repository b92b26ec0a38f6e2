/*
 * Checks that a filter containing OR, appended to an existing condition, is wrapped in parentheses
 * after AND, so its OR cannot widen the condition it joins.
 */
package com.raldaro.toad.ui.execution.result.api.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;

import org.junit.jupiter.api.Test;

class WhereConditionCreatorTest {

    @Test
    void appendedFilterWithOrStaysInsideTheExistingCondition() {
        WhereConditionCreator creator = new WhereConditionCreator(null);
        assertEquals(" AND (id = 1 OR id = 2)",
                creator.createWhereConditions(new FilterAction("id = 1 OR id = 2"), Optional.empty(), true));
    }
}
