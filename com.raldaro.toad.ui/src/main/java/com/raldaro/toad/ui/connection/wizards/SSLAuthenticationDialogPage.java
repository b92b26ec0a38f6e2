/*
 * Dialog page titled "SSL" for editing a connection's SSL settings. Its content is built by the
 * connection wizard factory of the given database system, which receives the connection bean, the
 * parent, the binding context and this page's container.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

public class SSLAuthenticationDialogPage extends AbstractConnectionDialogPage {

	/**
	 * Same value as SSLAuthenticationPage.ID.
	 */
	public static final String ID = "connection.ssl";
	
    public SSLAuthenticationDialogPage(ConnectionBean connectionBean,AbstractConnectionDialog connectionDialog) {
        super("SSL", connectionBean,connectionDialog);
        setDescription("Specify SSL Certification files");
    }

    @Override
    protected IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext, Composite container) {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
        // The container is passed on so the built composite can ask whether a connection is
        // already made.
        return factory.createSSLAuthentizacionPage(connectionBean, container, bindingContext, getContainer());
    }
}
