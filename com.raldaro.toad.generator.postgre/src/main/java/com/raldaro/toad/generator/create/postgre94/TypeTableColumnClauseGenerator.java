/*
 * Renders a column entry for a table built from a composite type, in the form name WITH OPTIONS,
 * followed by the nullability keyword and an optional DEFAULT. A column with neither a nullability
 * flag nor a default yields an empty builder. One shared instance is created lazily and reused.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class TypeTableColumnClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreColumn> {

    private static TypeTableColumnClauseGenerator instance = null;

    public static  TypeTableColumnClauseGenerator getInstance(){
        if(instance == null) {
            instance = new TypeTableColumnClauseGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreColumn given, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

        PostgreScriptBuilder scriptBuilder = new PostgreScriptBuilder();

        //nothing to generate when the column has no options set
        if (given.isNullable() == null && given.getDefaultValue() == null ){
            // The builder is returned empty, without even the name, so callers receive nothing to
            // write for such a column.
            return scriptBuilder;
        }
        scriptBuilder.appendName(given.getName());

        scriptBuilder.append("WITH OPTIONS");

        // Only an explicit TRUE selects NULL. If just a default is set, isNullable() is null here
        // and the else branch passes NOT NULL along with that null value.
        if(given.isNullable() != null && given.isNullable()){
            scriptBuilder.append("NULL", given.isNullable());
        } else{
            scriptBuilder.append("NOT NULL", given.isNullable());
        }

        if(given.getDefaultValue() != null){
            scriptBuilder.appendWithPrefix("DEFAULT",given.getDefaultValue());
        }

        return scriptBuilder;
    }




}
