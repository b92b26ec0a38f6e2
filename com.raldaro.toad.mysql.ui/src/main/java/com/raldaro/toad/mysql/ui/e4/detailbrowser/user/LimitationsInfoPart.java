/*
 * Properties part for user limitations that supplies its own popup menu id for the context menu.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.ui.detailbrowser.e4.parts.PropertiesPart;

public class LimitationsInfoPart extends PropertiesPart {

    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.limitations.popup";

    @Override
    protected String getContextMenuId() {
        return POPUP_MENU_ID;
    }
}
