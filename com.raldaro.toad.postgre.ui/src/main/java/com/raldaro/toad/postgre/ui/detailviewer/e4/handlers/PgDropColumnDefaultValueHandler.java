/*
 * Supplies the drop script for the inherited drop-default handler. It asks the shared script
 * creator to change the column's default value to null, which is how removal is expressed here.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.handlers;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.postgre.ui.script.PgScriptCreator;
import com.raldaro.toad.ui.detailbrowser.e4.handlers.AbstractDropDefaultValueHandler;

/**
 * Handler for Drop Column Default value operation.
 * 
 */
public class PgDropColumnDefaultValueHandler extends AbstractDropDefaultValueHandler {

    @Override
    protected ISqlScript getDropScript(ISqlColumn column) {
        return PgScriptCreator.getInstance().changeDefaultValue(column, null);
    }
}
