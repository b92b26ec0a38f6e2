/*
 * Reuses the table constraints view for foreign tables, changing only the context menu ID that
 * getPopupMenuId hands to initTableViewer.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts;

public class PgForeignTableConstraintsPart extends PgTableConstraintsPart
{
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.foreigntable.constraints.popup";
    
    @Override
    protected String getPopupMenuId()
    {
          return POPUP_MENU_ID;
    }
}
