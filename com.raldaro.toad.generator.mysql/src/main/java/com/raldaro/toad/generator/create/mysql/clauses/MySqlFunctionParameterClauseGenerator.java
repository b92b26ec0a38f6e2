/*
 * Writes one stored function parameter as its name and its data type name. When the parameter
 * carries the character set and collation extension, that extension's text follows. Unlike the
 * procedure parameter generator, it writes no parameter mode, because MySQL function parameters
 * take none. A shared instance is available through getInstance.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * 
 * MySqlFunctionParameterClauseGenerator.java This class is Generator for MySQL
 * function parameter.
 * 
 * This method can generate an invalid DDL! To guarantee the validity of
 * generated DDL it's absolutely necessary to check DDL validity using
 * IModelValidator#validate method.
 */
public class MySqlFunctionParameterClauseGenerator extends AbstractMySqlGenerator
		implements IScriptGenerator<IMySqlRoutineParameter> {

	private static MySqlFunctionParameterClauseGenerator instance;

	public static MySqlFunctionParameterClauseGenerator getInstance() {
		if (instance == null) {
			instance = new MySqlFunctionParameterClauseGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlRoutineParameter clause, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();

		// The name goes through appendVariable, not appendName, so the builder formats it as a
		// variable.
		builder.appendVariable(clause.getName());
		builder.append(clause.getDatatypeName());

		final IMySqlRoutineParameterCharacterSetAndCollationExtension paramCharacterSetAndCollation = (IMySqlRoutineParameterCharacterSetAndCollationExtension) clause
				.getExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);

		// A parameter without the extension ends right after its data type name.
		if (paramCharacterSetAndCollation != null) {
			builder.append(paramCharacterSetAndCollation.getCharsetAndCollation());
		}

		return builder;
	}
}
