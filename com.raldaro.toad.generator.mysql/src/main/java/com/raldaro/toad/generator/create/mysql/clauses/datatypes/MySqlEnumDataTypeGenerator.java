/*
 * Builds the script fragment for an enumerated column type: the name, then the quoted and
 * comma-separated values, then the charset-and-collation value when present. The values are
 * collected in their own builder first so the whole list goes through appendInBrackets as one
 * unit.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlEnumDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlEnumDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlEnumDataType> {
    private static MySqlEnumDataTypeGenerator instance;

    public static MySqlEnumDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlEnumDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlEnumDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        MySqlScriptBuilder enumValues = new MySqlScriptBuilder();
        // Automatic space insertion is switched off on the inner value builder only, not on the
        // outer script.
        enumValues.setAutomaticSpaceInsert(false);
        // Both branches run the same loop. For values [a, b] it appends 'a', a comma, then 'b';
        // the i != 0 check keeps a comma from coming before the first value.
        if(model.getName().equalsIgnoreCase("enum")){
            for(int i = 0; i < model.getValues().size(); i++) {
                if (i != 0) {
                    enumValues.appendComma();
                }

                // Each value is wrapped in single quotes from its toString, and the raw value goes
                // in as the second argument; a null element throws NullPointerException here.
                enumValues.append("'"+model.getValues().get(i).toString()+"'",model.getValues().get(i));
            }
        }else{
            for(int i = 0; i < model.getValues().size(); i++) {
                if (i != 0) {
                    enumValues.appendComma();
                }
                enumValues.append("'"+model.getValues().get(i).toString()+"'",model.getValues().get(i));
            }
        }

        script.appendInBrackets(enumValues);
        if(model.getCharsetAndCollation() != null)
            script.append(model.getCharsetAndCollation());
        return script;
    }
}
