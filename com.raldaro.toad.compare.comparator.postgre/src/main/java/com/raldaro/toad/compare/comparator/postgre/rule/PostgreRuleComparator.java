/*
 * Compares two PostgreSQL rules and records each differing property in the shared
 * IModelDifference, using a singleton reached through getInstance. Once checkModels accepts the
 * pair, copies of the structure maps are extended with the two rules. It then compares event,
 * table name, condition, the instead flag and the commands, and finally hands over to the generic
 * Postgres object comparison.
 */
package com.raldaro.toad.compare.comparator.postgre.rule;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;

import java.util.HashMap;
import java.util.Map;

public class PostgreRuleComparator extends PostgreDbObjectComparator<IPostgreRule> {

    //The class is loaded durring the getInstance().
    private static class LazyHolder {
        /**
         * The JVM initializes the holder class, and so builds the instance, only when getInstance
         * first reads this field.
         */
        static PostgreRuleComparator INSTANCE = new PostgreRuleComparator();
    }

    /**
     * Private, so getInstance is the only way to obtain the comparator.
     */
    private PostgreRuleComparator() {
    }

    public static synchronized PostgreRuleComparator getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    protected DifferenceType getNameDifferenceType() {
        return DifferenceType.RULE_NAME;
    }

    @Override
    public void searchForModelDifferences(IPostgreRule oX, IPostgreRule oY,
                                          IModelDifference modelDifference,
                                          Map<DatabaseObjectType, IModelClause> oldSourceStructure,
                                          Map<DatabaseObjectType, IModelClause> oldTargetStructure) {

        // oX is the source rule and oY the target; when checkModels returns false nothing else is
        // compared.
        if (!checkModels(oX, oY, modelDifference, DifferenceType.RULE, oldSourceStructure, oldTargetStructure)) {
            return;
        }

        // The caller's maps are copied so that adding the RULE entry leaves them unchanged; the
        // copies then go to every helper and to the superclass.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(oldTargetStructure);

        sourceStructure.put(DatabaseObjectType.RULE, oX);
        targetStructure.put(DatabaseObjectType.RULE, oY);

        DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();

        dHelper.getEnumDifference(oX.getEvent(), oY.getEvent(), modelDifference,
                DifferenceType.RULE_EVENT, sourceStructure, targetStructure);

        dHelper.getStringDifference(oX.getTableName(), oY.getTableName(), modelDifference,
                DifferenceType.RULE_TABLE_NAME, sourceStructure, targetStructure);

        // An absent condition is passed as null on its side.
        dHelper.getStringDifference(oX.getCondition().orElse(null), oY.getCondition().orElse(null),
                modelDifference, DifferenceType.RULE_CONDITION, sourceStructure, targetStructure);

        dHelper.getBooleanDifference(oX.isInstead(), oY.isInstead(), modelDifference,
                DifferenceType.RULE_IS_INSTEAD, sourceStructure, targetStructure);

        dHelper.getStringDifference(oX.getRulesCommands(), oY.getRulesCommands(),
                modelDifference, DifferenceType.RULE_COMMANDS, sourceStructure, targetStructure);

        // Runs last, with the extended maps, so the inherited checks also receive the rules under
        // the RULE key.
        super.searchForModelDifferences(oX, oY, modelDifference, sourceStructure, targetStructure);
    }
}
