/*
 * Adapts the generic script-properties column to MySQL columns, taking the column metadata
 * straight from the column that getDbColumn returns.
 */
package com.raldaro.toad.mysql.core.sql;

import com.raldaro.toad.execution.sql.SqlScriptPropertiesColumn;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.model.MySqlColumn;

public class MySqlSqlScriptPropertiesColumn extends SqlScriptPropertiesColumn<MySqlColumn, MySqlDbColumnMetaData> {

    @Override
    protected MySqlDbColumnMetaData getColumnMetadata() {
        return getDbColumn().getMetaData();
    }

}
