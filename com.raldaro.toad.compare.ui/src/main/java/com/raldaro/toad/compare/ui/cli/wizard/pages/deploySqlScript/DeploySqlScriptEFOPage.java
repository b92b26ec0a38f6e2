/*
 * Export files options page for the deploy-SQL-script step; all behaviour is inherited from
 * AbstractExportFilesOptionsPage given this step, and only the title is set here.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.deploySqlScript;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public final class DeploySqlScriptEFOPage extends AbstractExportFilesOptionsPage {
    
    public DeploySqlScriptEFOPage(CLIStructure structure) {
        super(structure, CLIBuildStep.DEPLOY_SQL_SCRIPT);
    }

    @Override
    public String getTitle() {
        // Same title as this step's parameters page.
        return "Deploy SQL Script";
    }
}
