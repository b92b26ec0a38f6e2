/*
 * Ties the shared export-files options page to the compare-schemas-with-baseline build step and
 * gives it that step's title; its widgets and saved histories come from
 * AbstractExportFilesOptionsPage.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.compareDatabaseBaseline;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public final class CompareBaselineEFOPage extends AbstractExportFilesOptionsPage {

    public CompareBaselineEFOPage( final CLIStructure structure ) {
        super( structure, CLIBuildStep.COMPARE_SCHEMAS_WITH_BASELINE );
    }

    @Override
    public String getTitle() {
        return "Compare Schema With Baseline";
    }
}
