/*
 * Writes one index definition in this order: optional UNIQUE, the index type definition, INDEX,
 * the name, an optional USING type, the sorted column list and the index options. The USING part
 * is placed here only when GENERATE_TYPE_IN_INDEX_OPTIONS is not TRUE; otherwise
 * IndexOptionsClauseGenerator writes it after the columns. An index with a null column list makes
 * getScript throw ValueMissingException.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Collections;
import java.util.Map;

/**
 *
 * MySqlIndexClauseGenerator.java This class is Generator for MySQL indexes.
 *
 */
public class MySqlIndexClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlIndex> {

	private static MySqlIndexClauseGenerator instance;

	public static MySqlIndexClauseGenerator getInstance() {
		if (instance == null) {
			instance = new MySqlIndexClauseGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlIndex index, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		ScriptBuilder builder = new MySqlScriptBuilder();
		if (index.isUnique()) {
			// Each optional part that is absent still goes to appendEmpty with its value, rather
			// than being skipped.
			builder.appendBooleanTrue("UNIQUE", index.isUnique());// unique
		} else {
			builder.appendEmpty(index.isUnique());
		}
		if (index.getIndexTypeDef() != null) {
			builder.appendEnum(index.getIndexTypeDef()); // index_type_def
		} else {
			builder.appendEmpty(index.getIndexTypeDef());
		}
		builder.appendUniqueKeyword(new KeyWord("INDEX", "INDEX"));// INDEX
		builder.appendName(index.getName());// name
		if (!Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_TYPE_IN_INDEX_OPTIONS))) {
			if (index.getIndexType() != null) {
				builder.appendUniqueKeyword(new KeyWord("USING", "USING"));// USING
				builder.append(index.getIndexType());// index_type
			} else {
				builder.appendEmpty(index.getIndexType());
			}
		}
		if (index.getIndexColumns() != null) {
			// Sorts the model's own column list in place by column order, so this call also
			// reorders the index object itself. For example, columns with orders 2, 0, 1 are
			// written in the order 0, 1, 2. The comparator subtracts the orders, so they must be
			// small enough for the difference to fit in an int.
			Collections.sort(index.getIndexColumns(), (o1, o2) -> o1.getColumnOrder() - o2.getColumnOrder());

			builder.appendList(true, new IndexColumnClauseGenerator(), settings, index.getIndexColumns());// index_column_list
		} else {
			throw new ValueMissingException("index columns");
		}
		// The options builder is produced by calling the options generator directly, then appended
		// as a whole.
		builder.append(new IndexOptionsClauseGenerator().getScript(index.getIndexOptions(), settings));// index_options

		return builder;
	}

}
