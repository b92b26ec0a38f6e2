/*
 * Builds one column definition for CREATE TABLE, in this order: name, data type, an optional
 * generated-column expression with its storage type, then nullability, DEFAULT, ON UPDATE,
 * AUTO_INCREMENT, COMMENT, COLUMN_FORMAT and STORAGE. The data type is delegated to
 * MySqlColumnDataTypeClauseGenerator, which receives the same settings map. The private helpers
 * decide whether a DEFAULT may be written.
 */
package com.raldaro.toad.generator.create.mysql.clauses;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.Expression;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.StorageType;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

/**
 * Generate column suitable for create table
 */
public class TableColumnClauseGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlColumn> {

	/**
	 * Lazily created shared instance returned by getInstance; each getScript call uses its own
	 * builder.
	 */
	private static TableColumnClauseGenerator instance;

	public static TableColumnClauseGenerator getInstance() {
		if (instance == null) {
			instance = new TableColumnClauseGenerator();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(IMySqlColumn column, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		builder.appendName(column.getName());
		// data type
		builder.append(column.getDataType(), MySqlColumnDataTypeClauseGenerator.getInstance(), settings);

		// generated always
		Expression expression = (Expression) column.getExtension(Expression.class);
		// The storage type is read only when a generated expression exists; an empty storage type
		// string is skipped.
		if (expression != null) {
			builder.appendKeyword("GENERATED ALWAYS AS");
			builder.appendInBrackets(expression.getExpression());
			// add storage type for generated always
			StorageType storageType = (StorageType) column.getExtension(StorageType.class);
			if (storageType != null && !Str.isEmpty(storageType.getStorageType())) {
				builder.append(storageType.getStorageType());
			}
		}
		// When nullability is null or false, the NOT NULL branch is taken.
		if (column.isNullable() != null && column.isNullable()) {
			builder.append("NULL", column.isNullable());
		} else {
			builder.append("NOT NULL", column.isNullable());
		}
		// default value
		if (canAddDefaultValue(column)) {
			builder.appendKeyword("DEFAULT");
			builder.append(column.getDefaultValue());
		}
		// on update
		if (!Str.isEmpty(column.getOnUpdate())) {
			builder.appendKeyword("ON UPDATE");
			builder.append(column.getOnUpdate());
		}

		boolean generateConstraint = Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_CONSTRAINTS));
		boolean generateAutoinc = Boolean.TRUE
				.equals(settings.get(GeneratorSettingsConstants.GENERATE_AUTOINCREMENT_CLAUSE));
		// AUTO_INCREMENT needs both the constraints flag and the auto-increment clause flag, plus
		// a non-null value.
		if (column.isAutoIncrement() != null && generateAutoinc && generateConstraint) {
			builder.appendBooleanTrue("AUTO_INCREMENT", column.isAutoIncrement());
		}
		// getOrDefault makes an absent GENERATE_COMMENTS key count as on. This differs from the
		// table-options generator, where an absent key means off.
		if (Boolean.TRUE.equals(settings.getOrDefault(GeneratorSettingsConstants.GENERATE_COMMENTS, Boolean.TRUE))
				&& !Str.isEmpty(column.getComment())) {
			builder.appendLiteralWithPrefix("COMMENT", column.getComment());
		}

		if (!Str.isEmpty(column.getColumnFormat())) {
			builder.appendWithPrefix("COLUMN_FORMAT", column.getColumnFormat());
		}
		if (!Str.isEmpty(column.getStorage())) {
			builder.appendWithPrefix("STORAGE", column.getStorage());
		}

		return builder;
	}

	/**
	 * DEFAULT is written only when the value is non-null, the column is known not to be
	 * auto-increment, and the default is not NULL on a NOT NULL column.
	 */
	private boolean canAddDefaultValue(IMySqlColumn column) {
		if (column.getDefaultValue() != null && isNotAutoIncrementColumn(column)
				&& notTryingAddDefaultNullValueForNotNullColumn(column)) {
			return true;
		}

		return false;
	}

	private boolean isNotAutoIncrementColumn(IMySqlColumn column) {
		// A null auto-increment state returns false here, so such a column gets no DEFAULT.
		if (column.isAutoIncrement() != null && !column.isAutoIncrement()) {
			return true;
		}

		return false;
	}

	private boolean notTryingAddDefaultNullValueForNotNullColumn(IMySqlColumn column) {
		// For example, a default of "null" in any case with isNullable FALSE gives false, so
		// DEFAULT is skipped. The same default with isNullable null or TRUE gives true.
		return !"NULL".equalsIgnoreCase(column.getDefaultValue()) || column.isNullable() == null
				|| !Boolean.FALSE.equals(column.isNullable());
	}
}
