package com.raldaro.toad.compare.ui.cli.wizard.structure.listeners;

import com.raldaro.toad.compare.ui.cli.wizard.ContainerWrapper;
import com.raldaro.toad.compare.ui.cli.wizard.structure.CLIStructure;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.string.Str;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * {@link PropertyChangeListener} intended for connector property changes in
 * the {@link CLIStructure}. If the property changes to a non-empty connector,
 * the "database" name is taken from the connector properties. If that name is
 * blank and no custom connection string is used, the
 * {@link ActiveContainerService#getActiveContainerSelectedByUserName(IConnector)}
 * method is used to retrieve the active "database" name. The retrieved name is
 * then assigned as a {@link ContainerWrapper} to the container property given
 * at construction; if no name is found, that property is reset.
 */
public class ConnectorChangedListener implements PropertyChangeListener {

    private final CLIStructure structure;
    private final String containerPropertyName;

    /**
     * Construct this listener for the specified {@link CLIStructure} setting the
     * database name to the property named by containerPropertyName.
     */
    public ConnectorChangedListener(CLIStructure structure, String containerPropertyName) {
        super();
        this.structure = structure;
        this.containerPropertyName = containerPropertyName;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        IConnector connector = (IConnector) evt.getNewValue();

        // The shared EmptyConnector instance is compared by identity and, like null, leaves the
        // container property unchanged rather than resetting it.
        if (connector == EmptyConnector.getInstance() || connector == null) {
            return;
        }
        String db = connector.getProperties().getContainer();
        // Only without a custom connection string is the active container looked up; a custom
        // string with a blank container falls through to the reset.
        if (!connector.getProperties().getUseCustomConnectionString() && Str.isBlank(db)) {
            db = ActiveContainerService.getInstance().getActiveContainerSelectedByUserName(connector);
        }
        if (!Str.isBlank(db)) {
            // The wrapper carries only the name; its second part is always null here.
            structure.setPropertyValue(containerPropertyName, new ContainerWrapper(db, null));
        } else {
            // reset
            structure.setPropertyValue(containerPropertyName, null);
        }
    }
}
