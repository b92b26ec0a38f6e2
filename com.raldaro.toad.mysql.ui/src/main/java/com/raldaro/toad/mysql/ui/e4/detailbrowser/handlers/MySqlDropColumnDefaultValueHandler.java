/*
 * Produces the script that removes a MySQL column's default value. It does this by clearing the
 * default in the column metadata and regenerating the whole column definition from it with the
 * shared script creator.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.handlers;

import com.raldaro.toad.core.OwnerObjectNotFoundException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.ui.detailbrowser.e4.handlers.AbstractDropDefaultValueHandler;

import org.apache.log4j.Logger;

public class MySqlDropColumnDefaultValueHandler extends AbstractDropDefaultValueHandler
{
    @Override
    protected ISqlScript getDropScript(ISqlColumn column)
    {
        IMySqlColumn mySqlColumn = (IMySqlColumn)column;
        MySqlDbColumnMetaData metadata = (MySqlDbColumnMetaData)mySqlColumn.getMetaData();
        // With the default cleared, the regenerated definition carries no DEFAULT clause, which is
        // how the drop is expressed.
        metadata.setDefaultValue(null);
        SqlScript dropScript = new SqlScript();
        try
        {
            dropScript.append(MySqlScriptCreator.getInstance().columnDefinition(
                OwnerableHelper.getOwner(column), column.getName(), metadata).getSource());
        }
        catch (OwnerObjectNotFoundException e)
        {
            Logger.getLogger(getClass()).error(e);
        }
        // If the owner lookup failed, the error has been logged and the returned script is empty.
        return dropScript;
    }
}
