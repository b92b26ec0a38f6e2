/*
 * Produces the entry for a CREATE VIEW column list, which holds only the column's name. The data
 * type, the other column attributes and the settings map are ignored.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generate column suitable for create view
 */
public class ViewColumnClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlColumn> {

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static ViewColumnClauseGenerator instance;

	public static ViewColumnClauseGenerator getInstance() {
		if (instance == null) {
			instance = new ViewColumnClauseGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlColumn column, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		// Each call returns a new builder that holds only the name.
		builder.appendName(column.getName());
		return builder;
	}
}
