/*
 * Builds the change-nullable script for a column, passing the negation of its current nullable
 * flag. A nullable column yields false, and a non-nullable one yields true.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.generators.PgColumnSqlScriptGenerator;
import com.raldaro.toad.ui.detailbrowser.e4.handlers.ChangeNotNullHandler;

public class PgChangeNotNullHandler extends ChangeNotNullHandler {

    @Override
    protected String getScript(ISqlColumn dbo) {
        // The cast requires every column passed in to be a PgColumn.
        return PgColumnSqlScriptGenerator.getChangeNullableScript((PgColumn) dbo, !dbo.isNullable());
    }
}
