/*
 * Produces a CLI script preview only for the empty schema build step, delegating to the script
 * generator of the factory selected by the structure's connector. Every other step yields an empty
 * string.
 */
package com.raldaro.toad.compare.ui.cli.wizard.generators;

import com.raldaro.toad.compare.ui.cli.factory.CiCdFactories;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;

public final class CLIScriptGenerator implements ICodePreviewGenerator {
    private final CLIStructure structure;

    public CLIScriptGenerator(CLIStructure structure) {
        this.structure = structure;
    }

    @Override
    public String generateCodePreview(){
        switch (structure.getBuildStep()){
            case EMPTY_SCHEMA:
                return CiCdFactories.getFactory((structure.getConnector())).getScriptGenerator().generateEmptySchema(structure);
            default:
                return "";
        }
    }
}
