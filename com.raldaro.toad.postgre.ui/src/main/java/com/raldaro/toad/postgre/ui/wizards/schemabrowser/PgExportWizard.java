/*
 * Builds the PostgreSQL data-export wizard on the shared job. The page order is tables,
 * destination, ignored types, ignored columns, then PostgreSQL settings. The tables page is added
 * only when the constructor flag is true, so otherwise the wizard opens on the destination page.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser;

import com.raldaro.toad.ui.wizards.export.data.DestinationExportPage;
import com.raldaro.toad.ui.wizards.export.data.ExportDataWizard;
import com.raldaro.toad.ui.wizards.export.data.IgnoredColumnExportPage;
import com.raldaro.toad.ui.wizards.export.data.IgnoredTypeExportPage;

public class PgExportWizard extends ExportDataWizard {

    public PgExportWizard(boolean isCalledFromOE) {
        super(isCalledFromOE);
    }

    @Override
    public void addPages() {
        // When the flag is false, tablesWizardPage is never assigned here.
        if (isCalledFromOE) {
            tablesWizardPage = new PgTablesExportPage(job);
            addPage(tablesWizardPage);
        }

        destinationWizardPage = new DestinationExportPage(job);
        addPage(destinationWizardPage);

        addPage(new IgnoredTypeExportPage(job));
        addPage(new IgnoredColumnExportPage(job));

        settingsWizardPage = new PgSettingsExportPage(job);
        addPage(settingsWizardPage);
    }
}
