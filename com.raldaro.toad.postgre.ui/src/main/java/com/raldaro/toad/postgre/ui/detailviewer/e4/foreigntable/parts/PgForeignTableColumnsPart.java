/*
 * Adapts the inherited columns part for foreign tables. It supplies its own comment label and
 * popup menu id. Any cell edit runs a rename command through the inherited command runner.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.foreigntable.parts;

import com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts.PgTableColumnsPart;

import org.eclipse.jface.viewers.ViewerCell;

public class PgForeignTableColumnsPart extends PgTableColumnsPart {

    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.foreigntable.columns.popup"; //$NON-NLS-1$

    @Override
    protected String getCommentLabel() {
        return "Foreign table comment:"; //$NON-NLS-1$
    }
    
    @Override
    protected String getPopupMenuId() {
        return POPUP_MENU_ID;
    }
    
    /**
     * The cell argument is not used, so every edited cell leads to the same command.
     */
    @Override
    protected void editCell(ViewerCell cell) {
        commandRunner.execute("toad.edge.common.command.rename"); //$NON-NLS-1$
    }
}
