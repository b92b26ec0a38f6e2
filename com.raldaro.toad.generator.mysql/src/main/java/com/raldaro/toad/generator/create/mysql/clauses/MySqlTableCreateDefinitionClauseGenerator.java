/*
 * Writes the body of a CREATE TABLE. The column definitions come first, then the constraints when
 * GENERATE_CONSTRAINTS is TRUE, then the indexes when GENERATE_INDEXES is TRUE. Each part is
 * written as a list by its own shared generator. A comma goes before the constraint or index list
 * only when that list is not empty.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * 
 * MySqlTableCreateDefinitionClauseGenerator.java This class is Generator for
 * MySQL table create definition.
 * 
 * This method can generate an invalid DDL! To guarantee the validity of
 * generated DDL it's absolutely necessary to check DDL validity using
 * IModelValidator#validate method.
 */
public class MySqlTableCreateDefinitionClauseGenerator extends AbstractMySqlGenerator
		implements IScriptGenerator<IMySqlTable> {

	private static MySqlTableCreateDefinitionClauseGenerator instance;

	public static MySqlTableCreateDefinitionClauseGenerator getInstance() {
		if (instance == null) {
			instance = new MySqlTableCreateDefinitionClauseGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlTable clause, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();

		// Columns come first and are always written, whatever the settings say.
		builder.appendList(false, TableColumnClauseGenerator.getInstance(), settings, clause.getColumns());
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_CONSTRAINTS))) {
			// The comma separates the constraints from the columns before them. It is skipped for
			// an empty list, so a table with two columns and no constraints ends right after its
			// second column, with no trailing comma.
			if (!clause.getConstraints().isEmpty()) {
				builder.appendComma();
			}
			builder.appendList(false, MySqlConstraintClauseGenerator.getInstance(), settings, clause.getConstraints());
		}
		if (Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_INDEXES))) {
			// The same comma rule applies to the indexes, so with no indexes nothing follows the
			// last column or constraint.
			if (!clause.getIndexes().isEmpty()) {
				builder.appendComma();
			}
			builder.appendList(false, MySqlIndexClauseGenerator.getInstance(), settings, clause.getIndexes());
		}

		return builder;
	}

}
