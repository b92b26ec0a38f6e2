/*
 * Builds the pages of the table export wizard and puts a MySQL table selection page in front when
 * the flag passed to the constructor is set.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser;

import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;
import com.raldaro.toad.ui.wizards.export.data.SettingsExportPage;

/**
 * This wizard is used for table export
 *
 */
public class MySqlExportWizard extends ExportDataWizard{

    public MySqlExportWizard(boolean isCalledFromOE) {
        super(isCalledFromOE);
    }

    @Override
    public void addPages() {
        // The table page is added before super.addPages(), so it comes ahead of the base pages.
        if (this.isCalledFromOE) {
            tablesWizardPage = new MySqlTablesExportPage(job);
            addPage(tablesWizardPage);
        }
        super.addPages();
        // The settings page is created after the base pages are added, but it is not added here.
        settingsWizardPage = new SettingsExportPage(job);
    }
}
