/*
 * Export files options page for the generate-change-script step; AbstractExportFilesOptionsPage
 * supplies all behaviour for this step, and the subclass only fixes the title.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.generateChangeScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public final class GenerateChangeScriptEFOPage extends AbstractExportFilesOptionsPage {
    public GenerateChangeScriptEFOPage(CLIStructure structure) {
        super(structure, CLIBuildStep.GENERATE_CHANGE_SCRIPT);
    }

    @Override
    public String getTitle() {
        // Matches the title of this step's parameters page.
        return "Generate Change SQL Script";
    }
}
