/*
 * Wizard-based variant of the connection settings page: like the dialog page, it asks the database
 * system's UI factory to build the settings composite, passing the wizard container and name
 * validator. It reports no previous page, which keeps the wizard's Back button off here, and
 * identifies itself with ID.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;

public class ConnectionSettingsPage extends AbstractConnectionPage {

    public static final String ID = "connection.settings";
    private final IValidator nameValidator;
    
    public ConnectionSettingsPage(ConnectionBean connectionBean, IValidator nameValidator)
    {
        // "Connection Settings" is the JFace page name; the visible title is set to "New
        // Connection" below.
        super("Connection Settings", connectionBean);
        setTitle("New Connection");
        setDescription("Define Connection Advanced Settings");
        this.nameValidator = nameValidator;
    }

    @Override
    protected IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext,
            Composite container)
    {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
        return factory.createConnectionSettingsPage(connectionBean, container, bindingContext, getWizardContainer(), nameValidator);
    }
    
    @Override
    public IWizardPage getPreviousPage()
    {
        // JFace enables Back only when a previous page exists, so returning null keeps Back
        // disabled on this page.
        return null;
    }
    
    @Override
    public String getPageId()
    {
        return ID;
    }
}
