/*
 * Specialises the MySQL routine generator base for stored functions. It names the routine type
 * FUNCTION, hands parameter rendering to MySqlFunctionParameterClauseGenerator and builds the
 * RETURNS clause from the function's return parameter. getInstance wires in a supplier of
 * container-reference preprocessors for MySQL database and schema names.
 */
package com.raldaro.toad.generator.create.mysql55;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlFunction;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameter;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutineParameterCharacterSetAndCollationExtension;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlCreateRoutineGenerator;
import com.raldaro.toad.generator.create.mysql.clauses.MySqlFunctionParameterClauseGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.processing.ContainerReferencesSourcePreprocessor;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.Language;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

public class MySqlCreateFunctionGenerator extends AbstractMySqlCreateRoutineGenerator<IMySqlFunction> {

	private static MySqlCreateFunctionGenerator instance;

	/**
	 * The supplier is passed to the base unchanged; because this constructor is public, instances
	 * other than the shared one can carry a different supplier.
	 */
	public MySqlCreateFunctionGenerator(Supplier<ContainerReferencesSourcePreprocessor> preprocessorProvider) {
		super(preprocessorProvider);
	}

	public static MySqlCreateFunctionGenerator getInstance() {
		if (instance == null) {
			// Each invocation of this supplier calls ContainerReferencesSourcePreprocessor.create
			// again, with a MySQL token provider that covers both the DATABASE and SCHEMA model
			// types.
			Supplier<ContainerReferencesSourcePreprocessor> supplier = () -> {
				return ContainerReferencesSourcePreprocessor.create(new ContainerReferencesSourcePreprocessor.ContainerTokensProvider(Language.MYSQL,
						Arrays.asList(ModelType.DATABASE, ModelType.SCHEMA)));
			};
			instance = new MySqlCreateFunctionGenerator(supplier);
		}
		return instance;
	}

	@Override
	protected ScriptBuilder generateRoutineReturnClause(IMySqlFunction routine,
			Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// This builder gets an empty secondary indentation; when the function has no return
		// parameter, the empty builder is returned as is.
		ScriptBuilder builder = new MySqlScriptBuilder("");
		IMySqlRoutineParameter returnsClause = routine.getReturnParameter();
		if (returnsClause != null) {
			builder.appendWithPrefix("RETURNS ", returnsClause.getDatatypeName(), returnsClause.getDatatypeName());
			// Character set and collation come from an optional extension looked up by its
			// interface class; when that extension is absent, only RETURNS and the datatype name
			// are written.
			IMySqlRoutineParameterCharacterSetAndCollationExtension paramCharacterSetAndCollation =
					(IMySqlRoutineParameterCharacterSetAndCollationExtension) returnsClause.getExtension(IMySqlRoutineParameterCharacterSetAndCollationExtension.class);
			if (paramCharacterSetAndCollation != null) {
				builder.append(paramCharacterSetAndCollation.getCharsetAndCollation());
			}
		}

		return builder;
	}

	@Override
	protected KeyWord getTypeName() {
		return new KeyWord("FUNCTION", "FUNCTION");
	}

	@Override
	protected IScriptGenerator<IMySqlRoutineParameter> getParameterScriptGenerator() {
		return MySqlFunctionParameterClauseGenerator.getInstance();
	}
}
