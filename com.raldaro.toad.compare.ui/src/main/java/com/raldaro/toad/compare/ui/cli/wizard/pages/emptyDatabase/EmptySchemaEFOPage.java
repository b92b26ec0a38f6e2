/*
 * Export files options page for the empty-schema step; everything but the title comes from
 * AbstractExportFilesOptionsPage configured with this step.
 */
package com.raldaro.toad.compare.ui.cli.wizard.pages.emptyDatabase;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.pages.AbstractExportFilesOptionsPage;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public final class EmptySchemaEFOPage extends AbstractExportFilesOptionsPage {

    public EmptySchemaEFOPage(CLIStructure structure) {
        super(structure, CLIBuildStep.EMPTY_SCHEMA);
    }

    @Override
    public String getTitle() {
        return "Empty Schema";
    }
}
