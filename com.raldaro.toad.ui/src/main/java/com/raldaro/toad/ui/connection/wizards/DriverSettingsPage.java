/*
 * Wizard-page form of the driver-settings editor that also appears in the wizard's navigation. In
 * createControl, the connector's platform factory builds the composite. Messages the composite
 * reports go to whichever page the wizard container currently shows. apply forwards to the
 * composite, which exists only after createControl. The navigation entry uses the platform's image
 * and display name.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.navigation.IWizardPageWithNavigation;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class DriverSettingsPage extends TWizardPage implements IWizardPageWithNavigation {

    /**
     * Shares its id value with DriverSettingsDialogPage.ID.
     */
    public static String ID = "connection.driver";

    private AbstractDriverSettingsComposite    composite;
    private final IConnector              connector;
    private final ConnectionBean     connectionBean;

    public DriverSettingsPage(IConnector connector, ConnectionBean connectionBean) {
        super("Driver Settings");
        setDescription("Specify a driver for connection"); //$NON-NLS-1$
        this.connector = connector;
        this.connectionBean = connectionBean;
    }

    /**
     * Writes the composite's edits back. composite is set only in createControl, so this must run
     * after it.
     */
    public void apply() {
        composite.apply();
    }

    /**
     * Creates the contents and layout of this wizard page.
     */
    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);

        setControl(container);

            IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connector).getConnectionWizardFactory();

            // The callback takes a message type s, then a text m, and calls setMessage on the
            // container's current page, which need not be this page. getContainer() also serves as
            // the composite's container.
            composite = factory.createDriverSettingsComposite(container, connector, connectionBean, s -> m -> ((WizardPage) getContainer().getCurrentPage()).setMessage(m, s), getContainer());
    }

    @Override
    public Image getNavigationImage() {
        // The image comes from the UI factory of the connector's platform, matching the label
        // below.
        return DatabaseSystemUIFactories.getFactory(connector).getImageFactory().getDbSystemImage().getImage();

    }

    @Override
    public String getNavigationLabel() {
        return connector.getPlatform().getDatabaseSystem().getDisplayName();

    }

    @Override
    public String getPageId() {
        return ID;
    }

}
