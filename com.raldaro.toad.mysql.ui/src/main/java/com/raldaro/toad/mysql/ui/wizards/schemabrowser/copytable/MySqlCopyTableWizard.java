/*
 * Copy-table wizard that swaps the base copied-table model for the MySQL one. It supplies a main
 * page that labels the schema field "Database", and its code preview is always empty.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable.model.WMySqlCopiedTable;
import com.raldaro.toad.mysql.ui.wizards.schemabrowser.copytable.pages.MySqlCopyTableMainPage;
import com.raldaro.toad.ui.wizards.copytable.CopyTableMainPage;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;

public class MySqlCopyTableWizard extends CopyTableWizard {

    public MySqlCopyTableWizard(ISqlTable table) {
        super(table);
        // The model is assigned after super(table), so it replaces any copiedTable the base
        // constructor set.
        copiedTable = new WMySqlCopiedTable(this);
        
    }

    @Override
    protected CopyTableMainPage createMainPage(ISqlTable table) {
        return new MySqlCopyTableMainPage(table);
    }
    
    @Override
    public String generateCodePreview() {
        // Every call returns an empty string.
        return "";
    }
}
