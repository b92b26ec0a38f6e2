/*
 * Static helpers that resolve a column's data type name through the connector's data type helper
 * and render it as SQL; the private constructor prevents instances.
 */
package com.raldaro.toad.core.dbstructdef.dbometadata;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DbDataTypeSqlRepresentationFactory;

public final class DbTableSqlScriptGenerator {
	private DbTableSqlScriptGenerator() {
	}
	
	public static DbDataType getSqlDataType(String dataTypeName, IConnector connector) {
		return connector.getDataTypeHelper().getType(dataTypeName, true);
	}
	
	public static String getDataTypeScript(DbColumnMetaData column, IConnector connector) {		
		DbDataType columnDataType = getSqlDataType(column.getDataType(), connector);
		
		// An unrecognised type name falls back to the stored name unchanged, so the script still
		// shows what the column declared.
		if (columnDataType == null) {
			return column.getDataType();
		}
		
		DbDataTypeSqlRepresentationFactory dataTypeRepresentationFactory = new DbDataTypeSqlRepresentationFactory(columnDataType, column);
		
		return dataTypeRepresentationFactory.create().getSqlGeneratingName();
	}
}
