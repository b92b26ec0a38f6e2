package com.raldaro.toad.postgre.model.generators;

import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgTable;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

/**
 * Every builder picks the "_DEFAULT" query when the constraint name is null or empty, so the
 * database assigns the name itself.
 */
@Deprecated
public final class PgConstraintSqlScriptGenerator extends PgSqlScriptGenerator {
	private PgConstraintSqlScriptGenerator() {
	}

	/**
	 * Build the CHECK constraint script for a given table and designated column.
	 *
	 * @param table the table to work on.
	 * @param isForceSchemaName flag to set if a fully qualified name must be generated.
	 * @param constraintName the name of the constraint. If it is empty or null, an anonymous constraint will be created.
	 * @param expression the CHECK expression.
	 *
	 * @return the SQL code to create the constraint.
	 */
	public static String getAddCheckScript(final AbstractPgTable table, final boolean isForceSchemaName, final String constraintName, final String expression) {
		if (Str.isEmpty(constraintName)) {
			return PgQueryLibrary.query("ADD_CHECK_CONSTRAINT_DEFAULT",
							table.getScriptName(isForceSchemaName),
							expression);
		} else {
			return PgQueryLibrary.query("ADD_CHECK_CONSTRAINT",
							table.getScriptName(isForceSchemaName),
							constraintName,
							expression);
		}
	}

	/**
	 * Build the FOREIGN KEY constraint script for a given table and designated column.
	 *
	 * @param tableName the table name.
	 * @param constraintName the name of the constraint. If it is empty or null, an anonymous constraint will be created.
	 * @param columnName the column name.
	 * @param referenceTableName the name of the referenced table by the foreign key.
	 * @param referenceColumn the name of the referenced column in designated table by the foreign key.
	 * @param onDelete the "ON DELETE" clause.
	 * @param onUpdate the "ON UPDATE" clause.
	 * @param deferrable the "DEFERRABLE" clause.
	 *
	 * @return the SQL code to create the constraint.
	 */
	public static String getAddForeignKeyScript(final String tableName, final String constraintName, final String columnName, final String referenceTableName, final String referenceColumn, final OnDelete onDelete, final OnUpdate onUpdate, final Deferrable deferrable) {
		// Clauses are joined in the order ON UPDATE, ON DELETE, DEFERRABLE, each separated by a
		// single space.
		String options = CollectionUtil.toString(" ", new String[] {
											onUpdate.scriptValue(), onDelete.scriptValue(), deferrable.scriptValue()
										});
		// tableName is inserted as given; unlike the other builders, no schema qualification or
		// quoting is applied here.
		if (Str.isEmpty(constraintName)) {
			return PgQueryLibrary.query("ADD_FOREIGN_KEY_CONSTRAINT_DEFAULT",
							tableName,
							columnName,
							referenceTableName,
							referenceColumn,
							options);
		} else {
			return PgQueryLibrary.query("ADD_FOREIGN_KEY_CONSTRAINT",
							tableName,
							constraintName,
							columnName,
							referenceTableName,
							referenceColumn,
							options);
		}
	}

	/**
	 * Build the UNIQUE constraint script for a given table and designated column.
	 *
	 * @param table the table to work on.
	 * @param isForceSchemaName flag to set if a fully qualified name must be generated.
	 * @param constraintName  the name of the constraint. If it is empty or null, an anonymous constraint will be created.
	 * @param columnName the column name.
	 * @param deferrable the "DEFERRABLE" clause.
	 *
	 * @return the SQL code to create the constraint.
	 */
	public static String getAddUniqueScript(final PgTable table, final boolean isForceSchemaName, final String constraintName, final String columnName, final Deferrable deferrable) {
		// The table name is always schema-qualified here; isForceSchemaName is not consulted.
		if (Str.isEmpty(constraintName)) {
			return PgQueryLibrary.query("ADD_UNIQUE_CONSTRAINT_DEFAULT",
							table.getScriptName(true),
							columnName,
							deferrable.scriptValue());
		} else {
			return PgQueryLibrary.query("ADD_UNIQUE_CONSTRAINT",
							table.getScriptName(true),
							constraintName,
							columnName,
							deferrable.scriptValue());
		}
	}

	/**
	 * Build the PRIMARY KEY constraint script for a given table and designated column.
	 *
	 * @param table the table to work on.
	 * @param isForceSchemaName flag to set if a fully qualified name must be generated.
	 * @param constraintName  the name of the constraint. If it is empty or null, an anonymous constraint will be created.
	 * @param columnName the column name.
	 * @param deferrable the "DEFERRABLE" clause.
	 *
	 * @return the SQL code to create the constraint.
	 */
	public static String getAddPrimaryKeyScript(final PgTable table, final boolean isForceSchemaName, final String constraintName, final String columnName, final Deferrable deferrable) {
		if (Str.isEmpty(constraintName)) {
			return PgQueryLibrary.query("ADD_PRIMARY_KEY_CONSTRAINT_DEFAULT",
							table.getScriptName(isForceSchemaName),
							columnName,
							deferrable.scriptValue());
		} else {
			return PgQueryLibrary.query("ADD_PRIMARY_KEY_CONSTRAINT",
							table.getScriptName(isForceSchemaName),
							constraintName,
							columnName,
							deferrable.scriptValue());
		}
	}

}
