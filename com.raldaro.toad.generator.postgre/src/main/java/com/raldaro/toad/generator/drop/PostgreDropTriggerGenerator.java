/*
 * Builds the PostgreSQL DROP TRIGGER statement, which unlike the other drops must name the table
 * the trigger belongs to. getDropScript reads two boolean settings. The first decides whether the
 * table is qualified with its container's name through getTableWithParent. The second appends
 * CASCADE before the closing semicolon.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;

public class PostgreDropTriggerGenerator extends PostgreDropGenerator {

    private static PostgreDropTriggerGenerator instance;

    private PostgreDropTriggerGenerator() {
        // private constructor
    }

    public static PostgreDropTriggerGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreDropTriggerGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "TRIGGER";
    }

    @Override
    public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
        // Only an actual Boolean.TRUE turns on qualification; a missing key or any non-Boolean
        // value counts as false.
        boolean generateParentName = Boolean.TRUE.equals(
                settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE));

        // Without parent naming, only the trigger's table name is used, passed through
        // makeScriptName. Both branches cast dbo to IPostgreTrigger, so any other object type
        // fails with ClassCastException.
        String tableName = generateParentName ? getTableWithParent(dbo) :
                PgTextHelper.getInstance().makeScriptName(((IPostgreTrigger) dbo).getTriggerTableName());
        // IF EXISTS keeps the statement from failing when the trigger is absent. The semicolon is
        // left off here because CASCADE may still be appended.
        StringBuilder script = new StringBuilder(
                String.format("DROP %s IF EXISTS %s ON %s", getTypeName(), getName(dbo), tableName));

        if (Boolean.TRUE.equals(
                settings.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.FALSE))) {
            script.append(" CASCADE");
        }

        return script.append(";");
    }

    /**
     * Container and table names go through makeScriptName separately and are then joined with a
     * dot, so each part is converted on its own before the join.
     */
    private String getTableWithParent(IContainedObject dbo) {
        String containerName = PgTextHelper.getInstance().makeScriptName(dbo.getContainer().getName());
        String tableName = PgTextHelper.getInstance().makeScriptName(((IPostgreTrigger) dbo).getTriggerTableName());

        return String.join(".", containerName, tableName);
    }
}
