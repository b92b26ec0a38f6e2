/*
 * Gives the EDB engine a rule order made of the PostgreSQL order with the nine EDB package,
 * package body and synonym rules spliced in. Each insertion is placed relative to an anchor rule
 * already in the list. A rule's priority is its position in the final list.
 */
package com.raldaro.toad.generator.edb.change.ruleengine;

import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.PostgreRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.AlterTriggerRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.CreateOrReplaceProcedureRule;
import com.raldaro.toad.generator.change.postgres.ruleengine.rules.DropProcedureRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreateOrReplacePackageBodyRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreateOrReplacePackageRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreatePackageBodyRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreatePackageRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.CreateSynonymRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropAndRecreateSynonymRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropPackageBodyRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropPackageRule;
import com.raldaro.toad.generator.edb.change.ruleengine.rules.DropSynonymRule;

import java.util.ArrayList;
import java.util.List;

public class EdbRulePriorities implements IRulePriorities {

    private final List<Class> rulePriorities;

    public EdbRulePriorities() {
        // Every insertion looks its anchor up in the list as it stands after the previous
        // insertion. A create anchor missing from the list gives index -1, so `+ 1` inserts at the
        // front. A missing drop anchor passes -1 to `List.add`, which throws
        // `IndexOutOfBoundsException`.
        List<Class> pgRules = new PostgreRulePriorities().getOrderedRuleClasses();
        // These four lines leave the order as CreateOrReplaceProcedureRule, CreatePackageRule,
        // CreateOrReplacePackageRule, CreatePackageBodyRule, CreateOrReplacePackageBodyRule, so
        // packages are created after procedures and before their bodies.
        pgRules.add(pgRules.indexOf(CreateOrReplaceProcedureRule.class) + 1, CreatePackageRule.class);
        pgRules.add(pgRules.indexOf(CreatePackageRule.class) + 1, CreateOrReplacePackageRule.class);
        pgRules.add(pgRules.indexOf(CreateOrReplacePackageRule.class) + 1, CreatePackageBodyRule.class);
        pgRules.add(pgRules.indexOf(CreatePackageBodyRule.class) + 1, CreateOrReplacePackageBodyRule.class);
        // Inserting at the anchor's own index places the new rule before it. With the next line
        // this yields DropPackageBodyRule, DropPackageRule, DropProcedureRule, so a body is
        // dropped before its package.
        pgRules.add(pgRules.indexOf(DropProcedureRule.class), DropPackageRule.class);
        pgRules.add(pgRules.indexOf(DropPackageRule.class), DropPackageBodyRule.class);
        // The synonym rules follow AlterTriggerRule in the order create, drop-and-recreate, drop.
        pgRules.add(pgRules.indexOf(AlterTriggerRule.class) + 1, CreateSynonymRule.class);
        pgRules.add(pgRules.indexOf(CreateSynonymRule.class) + 1, DropAndRecreateSynonymRule.class);
        pgRules.add(pgRules.indexOf(DropAndRecreateSynonymRule.class) + 1, DropSynonymRule.class);
        rulePriorities = pgRules;
    }

    @Override
    public int getPriority(Class clazz) {
        // Lower index means earlier in the order. A class not in the list gets -1 from `indexOf`.
        return rulePriorities.indexOf(clazz);
    }

    @Override
    public List<Class> getOrderedRuleClasses() {
        // Returns a fresh copy, so callers that add to the result, as the constructor does with
        // the PostgreSQL list, leave this ordering untouched.
        return new ArrayList<>(rulePriorities);
    }
}
