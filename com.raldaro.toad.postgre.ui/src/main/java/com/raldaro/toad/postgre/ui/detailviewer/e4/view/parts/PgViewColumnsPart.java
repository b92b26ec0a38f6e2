/*
 * Reuses the table columns part for views, changing the comment label and popup menu id. editCell
 * is overridden with an empty body, so a cell edit request does nothing in this part.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.view.parts;

import com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts.PgTableColumnsPart;

import org.eclipse.jface.viewers.ViewerCell;

public class PgViewColumnsPart extends PgTableColumnsPart
{
    /**
     * Returned through the getPopupMenuId override, which replaces the table part's menu for view
     * columns.
     */
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.view.columns.popup";

//______________________________________________________________________________

    @Override
    protected String getCommentLabel()
    {
        return "View comment:";
    }

//______________________________________________________________________________

    @Override
    protected String getPopupMenuId()
    {
        return POPUP_MENU_ID;
    }

//______________________________________________________________________________

    @Override
    protected void editCell(ViewerCell cell)
    {}
}
