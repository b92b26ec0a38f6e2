/*
 * A properties part whose only addition to its base class is the fixed popup menu id it reports as
 * its context menu.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.database;

import com.raldaro.toad.ui.detailbrowser.e4.parts.PropertiesPart;

@SuppressWarnings("restriction")
public class DatabaseInfoPart extends PropertiesPart
{
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.database.info.popup";

    @Override
    protected String getContextMenuId()
    {
        return POPUP_MENU_ID;
    }
}
