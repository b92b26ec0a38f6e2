/*
 * Writes one entry of an index's column list. The entry is the column name, then an optional
 * length prefix from ColumnLengthGenerator, then DESC for a descending column. Ascending columns
 * get no ASC keyword.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.ColumnLength;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * 
 * IndexColumnClauseGenerator.java This class is Index column Generator.
 *
 */
public class IndexColumnClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlIndexColumn> {
	
	@Override
	public ScriptBuilder getScript(IMySqlIndexColumn clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		builder.appendName(clause.getName());
		// the column length is kept as an extension of the index column
		final ColumnLength length = clause.getExtension(ColumnLength.class);

		// Both checks are needed: the extension may be absent, and a present extension may hold no
		// length. ColumnLengthGenerator calls toString on the length, so it must be set before
		// that generator runs.
		if (length != null && length.getLength() != null) {
			builder.append(length, new ColumnLengthGenerator(), settings);
		}
		
		// Only descending order is written out; ascending is MySQL's default, so nothing is
		// appended for it.
		if (!clause.isAscending()) {
			builder.append("DESC");
		}
		
		return builder;
	}

}
