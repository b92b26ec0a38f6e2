/*
 * Fixes the order in which the Postgres change-script rules run, as one static list of rule
 * classes whose position is the priority. getPriority reads a class's index in that list, and
 * getOrderedRuleClasses hands out a copy of the same sequence, so both views agree. The list runs
 * from the pre-script rule through creates and alters of sequences, collations, types, domains and
 * procedures, then tables, constraints, aggregates, views, indexes and triggers. It then runs the
 * drops, roughly in reverse order, and ends with the post-script rule.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine;

import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterSequenceRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateAndAlterFunctionsTablesAndForeignTablesRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateAndRecreateViewsAndMatViewsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateBaseTypeFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateBaseTypeShellsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateForeignKeysRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceBaseTypeFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceSetReturningFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateSequenceOwnedByRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateSequenceRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateSetReturningFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateAggregateRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropAndRecreateTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropCollationRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropDomainRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropForeignKeysRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropIndexRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropOtherConstraintsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropSequenceRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropSetReturningFunctionRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropTablesAndForeignTablesRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropTypeRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropViewsAndMatViewsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.GeneratePostScriptsRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.GeneratePreScriptsRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostgreRulePriorities implements IRulePriorities {


    /**
     * Forty-six rule classes with indices 0 to 45: GeneratePreScriptsRule is 0 and
     * GeneratePostScriptsRule is 45. Foreign keys are dropped at 17, before the table
     * create-and-alter rule at 19, and created at 24, after it. Drops of triggers (34), indexes
     * (35) and views (36) come before the drop of tables at 39, and drops of types (42) and
     * sequences (44) come after it. Inserting or moving a class shifts every index after it, and a
     * class listed twice would only report its first index.
     */
    private static List<Class> rulePriorities = Arrays.asList(
            GeneratePreScriptsRule.class
            , CreateSequenceRule.class
            , AlterSequenceRule.class
            , CreateCollationRule.class
            , DropAndRecreateCollationRule.class
            , AlterCollationRule.class
            , CreateBaseTypeShellsRule.class
            , CreateBaseTypeFunctionRule.class
            , CreateOrReplaceBaseTypeFunctionRule.class
            , CreateTypeRule.class
            , DropAndRecreateTypeRule.class
            , AlterTypeRule.class
            , CreateDomainRule.class
            , DropAndRecreateDomainRule.class
            , AlterDomainRule.class
            , CreateProcedureRule.class
            , CreateOrReplaceProcedureRule.class
            , DropForeignKeysRule.class
            , DropOtherConstraintsRule.class
            , CreateAndAlterFunctionsTablesAndForeignTablesRule.class
            , CreateSequenceOwnedByRule.class
            , CreateAggregateRule.class
            , DropAndRecreateAggregateRule.class
            , AlterAggregateRule.class
            , CreateForeignKeysRule.class
            , CreateSetReturningFunctionRule.class
            , CreateOrReplaceSetReturningFunctionRule.class
            , CreateAndRecreateViewsAndMatViewsRule.class
            , CreateIndexRule.class
            , DropAndRecreateIndexRule.class
            , AlterIndexRule.class
            , CreateTriggerRule.class
            , DropAndRecreateTriggerRule.class
            , AlterTriggerRule.class
            , DropTriggerRule.class
            , DropIndexRule.class
            , DropViewsAndMatViewsRule.class
            , DropSetReturningFunctionRule.class
            , DropAggregateRule.class
            , DropTablesAndForeignTablesRule.class
            , DropProcedureRule.class
            , DropDomainRule.class
            , DropTypeRule.class
            , DropCollationRule.class
            , DropSequenceRule.class
            , GeneratePostScriptsRule.class

    );

    @Override
    public int getPriority(Class ruleClass) {
        // indexOf compares with equals, which for Class objects is identity, so a subclass or any
        // unlisted class gives -1. For example, CreateIndexRule.class gives 28, and a lower number
        // means an earlier place in getOrderedRuleClasses.
        return rulePriorities.indexOf(ruleClass);
    }

    @Override
    public List<Class> getOrderedRuleClasses() {
        // A new ArrayList is returned because the list from Arrays.asList writes through on set.
        // Callers may reorder or extend the copy without touching the shared priorities.
        return new ArrayList<>(rulePriorities);
    }
}
