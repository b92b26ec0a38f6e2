/*
 * Dialog-based variant of the connection settings page: createContents looks up the UI factory
 * registered for the connection's database system and lets it build the settings composite. The
 * dialog's container and the name validator supplied at construction are passed through, so the
 * factory can return a database-specific subclass of the default form.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.swt.widgets.Composite;

public class ConnectionSettingsDialogPage extends AbstractConnectionDialogPage {

    /**
     * Same value as ConnectionSettingsPage.ID.
     */
    public static final String ID = "connection.settings";
    private final IValidator nameValidator;
    
    public ConnectionSettingsDialogPage(ConnectionBean connectionBean, AbstractConnectionDialog connectionDialog, IValidator nameValidator)
    {
        super("General", connectionBean, connectionDialog);
        setDescription("Define Connection Advanced Settings");
        this.nameValidator = nameValidator;
    }

    @Override
    protected IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext,
            Composite container)
    {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
        return factory.createConnectionSettingsPage(connectionBean, container, bindingContext, getContainer(), nameValidator);
    }
}
