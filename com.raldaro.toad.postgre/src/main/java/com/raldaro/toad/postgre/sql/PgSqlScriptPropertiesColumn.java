/*
 * Supplies the PostgreSQL column metadata to the generic script-properties column by reading it
 * from the wrapped column.
 */
package com.raldaro.toad.postgre.sql;

import com.raldaro.toad.execution.sql.SqlScriptPropertiesColumn;
import com.raldaro.toad.postgre.core.dbstructdef.dbometadata.PgDbColumnMetaData;
import com.raldaro.toad.postgre.model.PgColumn;

public class PgSqlScriptPropertiesColumn extends SqlScriptPropertiesColumn <PgColumn, PgDbColumnMetaData> {

	@Override
	protected PgDbColumnMetaData getColumnMetadata() {
		return getDbColumn().getMetaData();
	}

}
