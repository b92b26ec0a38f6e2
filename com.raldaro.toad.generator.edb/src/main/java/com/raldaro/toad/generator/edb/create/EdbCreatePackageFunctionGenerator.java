/*
 * Builds a placeholder CREATE FUNCTION statement for a function declared in an EDB package: its
 * name, its parameter list rendered through PostgreFunctionParameterClauseGenerator with the
 * caller's settings, its return data type, and a fixed body that does nothing.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageFunction;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre94.PostgreFunctionParameterClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class EdbCreatePackageFunctionGenerator<T extends IEdbPackageFunction> extends AbstractGenerator implements IScriptGenerator<IEdbPackageFunction> {
	
    /**
     * Created lazily on the first getInstance call and shared by all later callers.
     */
    private static EdbCreatePackageFunctionGenerator<IEdbPackageFunction> instance;

    public static EdbCreatePackageFunctionGenerator<IEdbPackageFunction> getInstance() {
        if (instance == null) {
            instance = new EdbCreatePackageFunctionGenerator<>();
        }
        return instance;
    }

	@Override
	public ScriptBuilder getScript(IEdbPackageFunction object, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {

		PostgreScriptBuilder script = new PostgreScriptBuilder();
		
		script.append("CREATE FUNCTION")
			.append(object.getName());
		
		script.appendList(true,PostgreFunctionParameterClauseGenerator.getInstance(), settings, object.getParameters());
		
		// The body is the constant text IS BEGIN NULL; END, so only the signature comes from the
		// model; for a function f with one parameter returning integer, the pieces are appended as
		// CREATE FUNCTION, f, the parameter list, RETURNS, integer, then that body, and no
		// semicolon is added.
		script.append("RETURNS")
			.append(object.getReturnDataType())
			.append("IS BEGIN NULL; END");

		return script;
	}
}
