/*
 * Re-initializes a CLIStructure for its build step: on any event it reads the current step from
 * the structure and runs the one CLIStructureInitHelper routine matching it, so each step gets
 * only the setup that step uses.
 */
package com.raldaro.toad.compare.ui.cli.wizard.structure.listeners;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructureInitHelper;

import java.beans.PropertyChangeEvent;

public final class BuildStepChangedListener extends AbstractCliStructurePropertyChangedListener {

    public BuildStepChangedListener(CLIStructure structure) {
        super(structure);
    }

    /**
     * The event's values are not read, so this must fire after the structure has stored the new
     * step; a null step makes the enum switch throw NullPointerException.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // do only useful init on the step
        switch (structure.getBuildStep()) {
        case EMPTY_SCHEMA:
            CLIStructureInitHelper.initEmptyDatabase(structure);
            break;
        // Full snapshot init, wider than the command and JSON refresh that
        // ContainerChangedListener runs for this step.
        case CREATE_SNAPSHOT:
            CLIStructureInitHelper.initCreateSnapshot(structure);
            break;
        case CREATE_BASELINE_SNAPSHOT:
            CLIStructureInitHelper.initCreateBaseline(structure);
            break;
        case GENERATE_CREATE_SCRIPT:
            CLIStructureInitHelper.initGenerateCreateScript(structure);
            break;
        case GENERATE_CHANGE_SCRIPT:
            CLIStructureInitHelper.initGenerateChangeScript(structure);
            break;
        case COMPARE_SCHEMAS:
            CLIStructureInitHelper.initCompareDatabases(structure);
            break;
        case COMPARE_SCHEMAS_WITH_BASELINE:
            CLIStructureInitHelper.initCompareWithBaseline(structure);
            break;
        case DEPLOY_SQL_SCRIPT:
            CLIStructureInitHelper.initDeployScript(structure);
            break;
        case GENERATE_HTML_REPORT:
            CLIStructureInitHelper.initGenerateHtmlReport(structure);
            break;
        // Any step without a case leaves the structure unchanged.
        default:
            break;
        }
    }
}
