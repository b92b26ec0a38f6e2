/*
 * Builds the column-definition script that flips a MySQL column's nullability, for the generic
 * not-null handler to use.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.handlers;

import com.raldaro.toad.core.OwnerObjectNotFoundException;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.ui.script.MySqlScriptCreator;
import com.raldaro.toad.ui.detailbrowser.e4.handlers.ChangeNotNullHandler;

import org.apache.log4j.Logger;

public class MySqlChangeNotNullHandler extends ChangeNotNullHandler
{
    @Override
    protected String getScript(ISqlColumn dbo)
    {
        MySqlDbColumnMetaData metadata = (MySqlDbColumnMetaData)((IMySqlColumn)dbo).getMetaData();
        // The flag is set to the column's current nullability, so the result is inverted: a
        // nullable column yields a NOT NULL definition, and a non-nullable one yields a nullable
        // definition. The casts above throw for columns that are not MySQL columns.
        metadata.setIsInNotNullConstraint(dbo.isNullable());

        try
        {
            ISqlScript script = MySqlScriptCreator.getInstance().columnDefinition(
                OwnerableHelper.getOwner(dbo), dbo.getName(), metadata);
            return script.getSource();
        }
        catch (OwnerObjectNotFoundException e)
        {
            Logger.getLogger(getClass()).error(e);
        }
        // Reached only when the column's owner cannot be resolved; the error is logged and an
        // empty script is returned.
        return "";
    }
}
