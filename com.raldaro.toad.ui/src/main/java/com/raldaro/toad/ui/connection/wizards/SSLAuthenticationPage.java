/*
 * Wizard page for the SSL settings of a new connection, with a fixed title and description. Its
 * content is built by the connection wizard factory of the chosen database system.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

public class SSLAuthenticationPage extends AbstractConnectionPage {

    public static final String ID = "connection.ssl";

    public SSLAuthenticationPage(ConnectionBean connectionBean) {
        super( "SSL Authentication", connectionBean);
        setTitle("New Connection");
        setDescription("Specify SSL Certification files");
    }

    @Override
    protected IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext, Composite container) {
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
        // The wizard container is passed on so the built composite can ask it, as
        // SSLAuthenticationComposite does, whether a connection is already made.
        return factory.createSSLAuthentizacionPage(connectionBean, container, bindingContext, getWizardContainer());
    }

    @Override
    public String getPageId() {
        // Returns "connection.ssl", which SSLAuthenticationDialogPage also declares as its ID.
        return ID;
    }
}
