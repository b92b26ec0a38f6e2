/*
 * Produces DROP RULE IF EXISTS name ON table statements. Both public overloads are overridden, so
 * the rule's table is always named and the parent-name setting is never read. CASCADE is added
 * when requested. One shared instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;

public class PostgreDropRuleGenerator extends PostgreDropGenerator{

    private static PostgreDropRuleGenerator instance = null;

    private PostgreDropRuleGenerator(){}

    public static PostgreDropRuleGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropRuleGenerator();
        }
        return instance;
    }

    @Override
    public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object>settings) {
        // The cast requires an IPostgreRule. Any other object throws ClassCastException.
        IPostgreRule rule = (IPostgreRule) dbo;

        final String name = getName(dbo);
        // The table name is passed in as stored and quoted by makeScriptName when the script is built.
        return getDropScript(name, rule.getTableName(), Boolean.TRUE.equals(settings.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.FALSE)));
    }

    @Override
    public StringBuilder getDropScript(IObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
        // This mirrors the contained-object overload, so both paths give the same output for the
        // same rule.
        IPostgreRule rule = (IPostgreRule) dbo;

        return getDropScript( getName(dbo), rule.getTableName(),
            Boolean.TRUE.equals(settings.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.FALSE)));
    }

    private StringBuilder getDropScript(String objectName, String tableName, boolean cascade) {
        // No leading space is added here because the pattern already has one. Rule r on table t
        // gives DROP RULE IF EXISTS r ON t CASCADE; with cascade and DROP RULE IF EXISTS r ON t ;
        // without it.
        String cas = cascade ? "CASCADE" : "";
        String resultScript =  String.format("DROP %s IF EXISTS %s ON %s %s;", getTypeName(), objectName, PgTextHelper.getInstance().makeScriptName(tableName), cas);
        return new StringBuilder(resultScript);
    }

    @Override
    protected Object getTypeName() {
        return "RULE";
    }
}
