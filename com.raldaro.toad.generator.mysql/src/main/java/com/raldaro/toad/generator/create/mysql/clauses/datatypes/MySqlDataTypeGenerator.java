/*
 * Builds the script fragment for a data type that needs nothing beyond its name: getScript appends
 * only model.getName() to a new MySqlScriptBuilder and returns it, with no length, flags or
 * charset.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlDataType> {
    /**
     * Holds the shared instance, built on the first getInstance call and reused afterwards.
     */
    private static MySqlDataTypeGenerator instance;

    public static MySqlDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {

        MySqlScriptBuilder script = new MySqlScriptBuilder();

        // Each call returns a new builder, so a caller can add to one result without touching
        // another.
        script.append(model.getName());

        return script;
    }

}
