/*
 * Builds the script fragment for a character column type: the model's name, then its length
 * through appendInBrackets, then the charset-and-collation value when the model has one.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlCharDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlCharDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlCharDataType> {
    /**
     * Lazily created singleton: the first getInstance call constructs it and later calls return
     * the same object.
     */
    private static MySqlCharDataTypeGenerator instance;

    public static MySqlCharDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlCharDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlCharDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        script.appendInBrackets(model.getLength());
        // A null charset-and-collation is skipped, so a name with length 10 and no charset yields
        // just the name and the bracketed length.
        if(model.getCharsetAndCollation() != null)
        script.append(model.getCharsetAndCollation());
        return script;
    }
}
