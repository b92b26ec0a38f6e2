/*
 * Main page of the MySQL copy-table wizard. It differs from the base page only in labelling the
 * schema field "Database".
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable.pages;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.wizards.copytable.CopyTableMainPage;

public class MySqlCopyTableMainPage extends CopyTableMainPage {

    public MySqlCopyTableMainPage(ISqlTable table) {
        super(table);
    }
    
    @Override
    protected String getSchemaLabel() {
        return "Database";
    }
}
