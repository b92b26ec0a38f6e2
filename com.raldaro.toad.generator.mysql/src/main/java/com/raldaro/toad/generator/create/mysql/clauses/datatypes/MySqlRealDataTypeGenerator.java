/*
 * Builds the script fragment for a real-number column type: the name, an optional
 * length-and-decimals group built bracket by bracket, then the UNSIGNED and ZEROFILL keywords when
 * their flags are true.
 */
package com.raldaro.toad.generator.create.mysql.clauses.datatypes;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlRealDataType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class MySqlRealDataTypeGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlRealDataType> {
    private static MySqlRealDataTypeGenerator instance;

    public static MySqlRealDataTypeGenerator getInstance() {
        if (instance == null) {
            instance = new MySqlRealDataTypeGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IMySqlRealDataType model, Map<GeneratorSettingsConstants, Object> generatorSettings)
    throws ValueMissingException {
        MySqlScriptBuilder script = new MySqlScriptBuilder();
        script.append(model.getName());
        // Decimals are written only inside this block, so a model with decimals but no length
        // produces no bracket group at all.
        if(model.getLength() != null) {
            // The bracket is built by hand instead of with appendInBrackets so the decimals can
            // follow the length inside it. Length 10 and decimals 2 give left bracket, 10, comma,
            // 2, right bracket, with appendWithoutSpace used for both numbers.
            script.appendLeftBracket();
            script.appendWithoutSpace(model.getLength().toString(), model.getLength());


            if(model.getDecimals() != null) {
                script.appendComma();
                script.appendWithoutSpace(model.getDecimals().toString(), model.getDecimals());
            }
            script.appendRightBracket();
        }

        // Checked for null before the Boolean is unboxed; a false or null flag goes to appendEmpty
        // instead of adding a keyword.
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
