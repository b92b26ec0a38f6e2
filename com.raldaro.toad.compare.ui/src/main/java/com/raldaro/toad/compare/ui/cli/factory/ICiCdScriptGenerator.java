/*
 * Builds the script that empties a schema; DEFAULT ignores the structure and returns an empty
 * string.
 */
package com.raldaro.toad.compare.ui.cli.factory;

import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;

public interface ICiCdScriptGenerator {

    String generateEmptySchema(CLIStructure structure);

    public static ICiCdScriptGenerator DEFAULT = structure -> "";
}
