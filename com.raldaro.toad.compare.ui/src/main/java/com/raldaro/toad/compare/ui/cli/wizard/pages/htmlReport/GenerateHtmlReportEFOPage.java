/*
 * Export files options page for the HTML report step; AbstractExportFilesOptionsPage provides the
 * behaviour for this step and the subclass sets only the title.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.htmlReport;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public final class GenerateHtmlReportEFOPage extends AbstractExportFilesOptionsPage {

    public GenerateHtmlReportEFOPage(CLIStructure structure) { super(structure, CLIBuildStep.GENERATE_HTML_REPORT); }

    @Override
    public String getTitle() {
        // Same title as the step's parameters page.
        return "Generate HTML Comparison Report";
    }

}
