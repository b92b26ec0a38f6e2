/*
 * Turns an index column's length prefix into its bracketed script fragment. Callers must make sure
 * getLength() is set, because toString is called on it here with no check.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.ColumnLength;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

public class ColumnLengthGenerator extends AbstractMySqlGenerator implements IScriptGenerator<ColumnLength>{

	@Override
	public ScriptBuilder getScript(ColumnLength clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		// The length's text goes inside brackets after the column name. The length object itself
		// is also passed to the builder.
		builder.appendInBrackets(clause.getLength().toString(), clause.getLength());
		return builder;
	}

	
}
