/*
 * Dialog page that hosts a platform's driver-settings editor inside a connection dialog.
 * createControl builds a container and lets the connection wizard factory of the connector's
 * platform fill it, passing the dialog as the composite's container. apply then forwards to that
 * composite.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Dialog page showing the driver settings of a connector.
 */
public class DriverSettingsDialogPage extends DialogPage {

    /**
     * Same id value as DriverSettingsPage.ID.
     */
    public static String ID = "connection.driver";

    /**
     * Handed to the driver-settings composite as its container.
     */
    AbstractConnectionDialog  connectionDialog;

    private final IConnector connector;
    private final ConnectionBean connectionBean;
    private AbstractDriverSettingsComposite composite;

    public DriverSettingsDialogPage(IConnector connector, ConnectionBean connectionBean, AbstractConnectionDialog connectionDialog) {
        super("Driver Settings");
        setDescription("Specify a driver for connection"); //$NON-NLS-1$
        this.connector = connector;
        this.connectionBean = connectionBean;
        this.connectionDialog = connectionDialog;
    }

    /**
     * Creates the contents and layout of this page.
     */
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);

        setControl(container);
            // The factory is looked up from the connector's platform, so each platform supplies
            // its own composite.
            IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connector).getConnectionWizardFactory();
            // Messages are ignored on this page
            composite = factory.createDriverSettingsComposite(container, connector, connectionBean, s -> m -> {}, this.connectionDialog);
    }

    /**
     * composite is assigned only in createControl, so calling this earlier throws a
     * NullPointerException.
     */
    public void apply() {
        composite.apply();
    }

}
