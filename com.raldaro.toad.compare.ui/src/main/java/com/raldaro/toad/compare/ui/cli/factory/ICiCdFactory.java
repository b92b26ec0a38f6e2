/*
 * Supplies the script generator for one database system and, unless overridden, a plain
 * CLICommandGenerator; DEFAULT is a lambda returning the no-op script generator.
 */
package com.raldaro.toad.compare.ui.cli.factory;

import com.raldaro.toad.compare.ui.cli.wizard.generators.CLICommandGenerator;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public interface ICiCdFactory {

    ICiCdScriptGenerator getScriptGenerator();

    default CLICommandGenerator createCommandGenerator(CLIStructure structure) {
        return new CLICommandGenerator(structure);
    }

    public static ICiCdFactory DEFAULT = () -> ICiCdScriptGenerator.DEFAULT;
}
