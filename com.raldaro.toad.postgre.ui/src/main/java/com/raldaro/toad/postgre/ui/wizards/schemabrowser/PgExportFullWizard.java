/*
 * Builds the PostgreSQL full-export wizard on the shared job with four pages in this order:
 * destination, ignored types, ignored columns, and the PostgreSQL settings page. The destination
 * and settings pages are also kept in inherited fields.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser;

import com.raldaro.toad.ui.wizards.export.data.DestinationExportPage;
import com.raldaro.toad.ui.wizards.export.data.ExportFullWizard;
import com.raldaro.toad.ui.wizards.export.data.IgnoredColumnExportPage;
import com.raldaro.toad.ui.wizards.export.data.IgnoredTypeExportPage;

public class PgExportFullWizard extends ExportFullWizard {

    @Override
    public void addPages() {
        destinationWizardPage = new DestinationExportPage(job);
        addPage(destinationWizardPage);

        addPage(new IgnoredTypeExportPage(job));
        addPage(new IgnoredColumnExportPage(job));

        settingsWizardPage = new PgSettingsExportPage(job);
        addPage(settingsWizardPage);
    }
}
