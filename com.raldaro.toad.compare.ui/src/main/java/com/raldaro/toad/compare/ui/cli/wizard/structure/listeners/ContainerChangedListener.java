/*
 * Refreshes connection-dependent values of a CLIStructure after a container value changes. It
 * reads the connector and container back from the structure under the property names given at
 * construction and does nothing unless both are set. Otherwise it sets the connection file name,
 * then re-runs the init routines of the current build step that depend on them. Each instance is
 * tied to one connector/container pair of names.
 */
package com.raldaro.toad.compare.ui.cli.wizard.structure.listeners;

import com.raldaro.toad.compare.ui.cli.wizard.CLIBuildStep;
import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructureInitHelper;
import com.raldaro.toad.core.IConnector;

import java.beans.PropertyChangeEvent;

/**
 * {@link java.beans.PropertyChangeListener} intended for container (e.g.
 * "database") property changes in the {@link CLIStructure}. If the property
 * changes and both connector and container are set, the connection file name
 * is initialized and the values depending on the current build step are
 * re-initialized.
 */
public final class ContainerChangedListener extends AbstractCliStructurePropertyChangedListener {

    /**
     * Keys into the structure; only the connector and container keys are read here, while the two
     * file-name keys are just passed on to initConnectionFileName.
     */
    private final String connectorPropertyName;
    private final String connectionFileNamePropertyName;
    private final String lastConnectionFileNameProperty;
    private final String containerPropertyName;

    /**
     * Parameter order (connector, container, file name, last file name) differs from the field
     * order, and all four are strings, so a swap still compiles.
     */
    public ContainerChangedListener(CLIStructure structure, String connectorPropertyName,
            String containerPropertyName, String connectionFileNamePropertyName, String lastConnectionFileNameProperty) {

        super(structure);
        this.connectorPropertyName = connectorPropertyName;
        this.containerPropertyName = containerPropertyName;
        this.connectionFileNamePropertyName = connectionFileNamePropertyName;
        this.lastConnectionFileNameProperty = lastConnectionFileNameProperty;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Both values come from the structure, not the event, so the check below sees what is
        // stored now.
        ContainerWrapper container = (ContainerWrapper) structure.getPropertyValue(containerPropertyName);
        IConnector connector = (IConnector) structure.getPropertyValue(connectorPropertyName);

        // A connector picked before any container, or the reverse, leaves the structure untouched.
        if (connector == null || container == null) {
            return;
        }

        // Runs for every step, including those with no case below.
        CLIStructureInitHelper.initConnectionFileName(structure, container, connectorPropertyName,
                connectionFileNamePropertyName, lastConnectionFileNameProperty);

        switch (structure.getBuildStep()) {
        case EMPTY_SCHEMA:
            CLIStructureInitHelper.initEmptyDatabase(structure);
            break;
        case CREATE_SNAPSHOT:
            // Only the command and snapshot JSON are rebuilt here, not the full
            // initCreateSnapshot.
            CLIStructureInitHelper.initCreateSnapshotCmd(structure);
            CLIStructureInitHelper.initSnapshotJson(structure);
            break;
        case CREATE_BASELINE_SNAPSHOT:
            CLIStructureInitHelper.initCreateBaseline(structure);
            break;
        case GENERATE_CREATE_SCRIPT:
            CLIStructureInitHelper.initGenerateCreateScriptSql(structure);
            break;
        case COMPARE_SCHEMAS:
            // Source and target JSON are both rebuilt, whichever pair this instance watches.
            CLIStructureInitHelper.initCompareDatabasesCmd(structure);
            CLIStructureInitHelper.initCompareSourceSnapshotJson(structure);
            CLIStructureInitHelper.initCompareTargetSnapshotJson(structure);
            break;
        case COMPARE_SCHEMAS_WITH_BASELINE:
            CLIStructureInitHelper.initCompareWithBaselineCmd(structure);
            CLIStructureInitHelper.initBaselineFileName(structure);
            break;
        case DEPLOY_SQL_SCRIPT:
            CLIStructureInitHelper.initDeployScriptSql(structure);
            break;

        // These steps get only the file name update above.
        case GENERATE_CHANGE_SCRIPT:
        case GENERATE_HTML_REPORT:
        default:
            break;
        }
    }

}
