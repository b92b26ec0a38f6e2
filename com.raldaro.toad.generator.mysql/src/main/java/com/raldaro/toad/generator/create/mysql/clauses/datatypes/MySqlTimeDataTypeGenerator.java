/*
 * Builds the script fragment for a time column type: the model's name, plus the getFsp value
 * through appendInBrackets when that value is set.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTimeDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlTimeDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlTimeDataType> {
    /**
     * Shared instance, constructed on the first getInstance call and reused afterwards.
     */
    private static MySqlTimeDataTypeGenerator instance;

    public static MySqlTimeDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlTimeDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlTimeDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        // A null value appends nothing, so the type name stands alone; a value of 3 goes to
        // appendInBrackets after the name.
        if(model.getFsp() != null)
            script.appendInBrackets(model.getFsp());
        return script;
    }
}
