/*
 * Builds a placeholder CREATE PROCEDURE statement for a procedure declared in an EDB package: its
 * name, its parameter list rendered through PostgreFunctionParameterClauseGenerator with the
 * caller's settings, and a fixed body that does nothing.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageProcedure;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.PostgreFunctionParameterClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class EdbCreatePackageProcedureGenerator<T extends IEdbPackageProcedure> extends AbstractGenerator implements IScriptGenerator<IEdbPackageProcedure> {
	
    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static EdbCreatePackageProcedureGenerator<IEdbPackageProcedure> instance;

    public static EdbCreatePackageProcedureGenerator<IEdbPackageProcedure> getInstance() {
        if (instance == null) {
            instance = new EdbCreatePackageProcedureGenerator<>();
        }
        return instance;
    }

	@Override
	public ScriptBuilder getScript(IEdbPackageProcedure object, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

		PostgreScriptBuilder script = new PostgreScriptBuilder();
		
		// Unlike the function form there is no return type; for a procedure p with two parameters
		// the result is CREATE PROCEDURE, p, the parameter list, then IS BEGIN NULL; END, with no
		// semicolon appended.
		script.append("CREATE PROCEDURE")
			.append(object.getName())
			.appendList(true,PostgreFunctionParameterClauseGenerator.getInstance(), settings, object.getParameters())
			.append("IS BEGIN NULL; END");

		return script;
	}
}
