/*
 * Generates SQL fragments for a column from its metadata; only the default-value clause is
 * produced and any other statement type yields null. The clause is emitted unless the column lacks
 * a non-empty default or is an auto-increment column of a type supporting auto-increment.
 */
package com.raldaro.toad.core.dbstructdef.dbometadata;

import com.raldaro.toad.execution.DbColumnStatementTypes;
import com.raldaro.toad.execution.sql.SqlScriptPropertiesColumn;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;

public class DbColumnSqlScriptGenerator {
	
	private final IDataTypeHelper dataTypeHelper;
	private final ITextHelper textHelper;
	
	public DbColumnSqlScriptGenerator(IDataTypeHelper dataTypeHelper, ITextHelper textHelper){
		this.dataTypeHelper = dataTypeHelper;
		this.textHelper = textHelper;
	}
	
	private String getColumnDefaultValueScript(DbColumnMetaData column) {
		String result = "";
		DbDataType dataType = dataTypeHelper.getType(column.getDataType(), true);
		if (canHaveDefaultValue(dataType, column)) {
			// The leading space lets the result be appended right after the column type; the text
			// comes from getSqlExpression, while the emptiness check reads getExpression.
			result = String.format(" DEFAULT %s", column.getDefaultValue().getSqlExpression()); //$NON-NLS-1$
		}
		return result;
	}
	
	private boolean canHaveDefaultValue(DbDataType dataType, DbColumnMetaData column) {
		if (isNotAutoincrementable(dataType, column) && containsDefaultValue(column)) {
			return true;
		}
		return false;
	}

	private boolean isNotAutoincrementable(DbDataType dataType,	DbColumnMetaData column) {
		// Both conditions are needed: a column flagged auto-increment whose type lacks the
		// AutoIncrementableDataType extension still gets its DEFAULT clause.
		if (dataType.containsExtension(AutoIncrementableDataType.class) && column.getIsAutoIncrement()) {
			return false;
		}
		return true;
	}
	
	private boolean containsDefaultValue(DbColumnMetaData column) {
		if ((column.getDefaultValue() != null) && !("".equals(textHelper.makeUnquotedLiteral(column.getDefaultValue().getExpression())))) {//$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	public String getSqlSourceCode(DbColumnStatementTypes sqlStatementType, SqlScriptPropertiesColumn<?,?> scriptProperties){
		switch (sqlStatementType) {
	    case CREATE_DEFAULT_VALUE:
	        return getColumnDefaultValueScript(scriptProperties.getPropertiesMetaData());
	    default:
	        return null;
	    }
	}

}
