/*
 * Builds the script fragment for an integer column type: the name, an optional bracketed length,
 * then the UNSIGNED and ZEROFILL keywords when their flags are true.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlIntegerDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlIntegerDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlIntegerDataType> {
    private static MySqlIntegerDataTypeGenerator instance;

    public static MySqlIntegerDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlIntegerDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlIntegerDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        // Length is optional; when it is null, no bracket group is appended.
        if(model.getLength() != null) {
            script.appendInBrackets(model.getLength());
        }

        // The null check comes first because isUnsigned returns a Boolean, and unboxing null would
        // throw. A false or null flag still goes to appendEmpty. Example: name int, length 11,
        // unsigned true, zero fill null gives the name, 11 through appendInBrackets, UNSIGNED,
        // then appendEmpty(null).
        if(model.isUnsigned() != null && model.isUnsigned()) {
            script.append("UNSIGNED", model.isUnsigned());
        }else{
            script.appendEmpty(model.isUnsigned());
        }

        if(model.isZeroFill() != null && model.isZeroFill()) {
            script.append("ZEROFILL", model.isZeroFill());
        }else{
            script.appendEmpty(model.isZeroFill());
        }
        return script;
    }
}
