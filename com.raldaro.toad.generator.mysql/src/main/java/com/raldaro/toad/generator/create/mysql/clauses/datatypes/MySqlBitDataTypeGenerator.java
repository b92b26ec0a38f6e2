/*
 * Builds the script fragment for a MySQL BIT column type: a fresh MySqlScriptBuilder receives the
 * model's name, then its length through appendInBrackets, and is returned to the caller.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlBitDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlBitDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlBitDataType> {
    /**
     * Created on the first getInstance call and returned unchanged on every later call, so all
     * callers share one generator.
     */
    private static MySqlBitDataTypeGenerator instance;

    public static MySqlBitDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlBitDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlBitDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        // The length is passed with no null check, unlike the integer and time generators, which
        // skip it when absent.
        script.appendInBrackets(model.getLength());
        return script;
    }
}
