/*
 * Builds the script fragment for a text column type: the model's name, then its
 * charset-and-collation value when that value is not null. No length group is added.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlTextDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlTextDataType> {
    /**
     * Singleton created lazily by the first getInstance call and returned to every later caller.
     */
    private static MySqlTextDataTypeGenerator instance;

    public static MySqlTextDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlTextDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlTextDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        // Skipping a null charset leaves the script holding only the type name, so a plain text
        // type generates just its name.
        if(model.getCharsetAndCollation() != null)
            script.append(model.getCharsetAndCollation());
        return script;
    }
}
