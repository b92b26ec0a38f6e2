/*
 * Supplies the export-files options page for the compare-schemas wizard by reusing the shared
 * export options page with the COMPARE_SCHEMAS build step and setting its title.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareschemas;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public final class CompareEFOPage extends AbstractExportFilesOptionsPage {

    public CompareEFOPage(CLIStructure structure) {
        super(structure, CLIBuildStep.COMPARE_SCHEMAS);
    }

    @Override
    public String getTitle() {
        return "Compare Database Schemas";
    }
}
