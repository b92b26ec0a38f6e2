/*
 * Properties view for collations that differs from PropertiesPart only in the context menu id it
 * returns.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.ui.detailbrowser.e4.parts.PropertiesPart;

public class PgCollationInfoPart extends PropertiesPart {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.collation.info.popup";

    @Override
    protected String getContextMenuId() {
        return POPUP_MENU_ID;
    }
}
