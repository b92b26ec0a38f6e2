/*
 * Renders a view column as its quoted name only. The column's type, nullability and default are
 * not written. One shared instance is created on the first getInstance call.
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

public class ViewColumnClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreColumn> {

    private static ViewColumnClauseGenerator instance = null;

    public static ViewColumnClauseGenerator getInstance(){
        if(instance == null){
            instance = new ViewColumnClauseGenerator();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(IPostgreColumn given, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
        PostgreScriptBuilder scriptBuilder = new PostgreScriptBuilder();

        // The name is the whole result. The settings parameter is accepted for the generator
        // interface but not read here.
        scriptBuilder.appendName(given.getName());

        return scriptBuilder;
    }
}
