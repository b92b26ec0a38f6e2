/*
 * Shows a view's triggers exactly as the table trigger part does, but registers a popup menu for
 * views.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.view.parts;

import com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts.PgTableTriggersPart;

public class PgViewTriggersPart extends PgTableTriggersPart
{
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.view.triggers.popup";

//______________________________________________________________________________

    @Override
    protected String getPopupMenuId()
    {
        // The parent's initTableViewer reads this getter, so the view menu id is the one
        // registered.
        return POPUP_MENU_ID;
    }
}
