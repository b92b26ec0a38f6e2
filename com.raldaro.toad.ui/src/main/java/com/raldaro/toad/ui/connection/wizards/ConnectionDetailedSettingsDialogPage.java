/*
 * Dialog page titled Advanced that leaves building its form to the connection wizard factory of
 * the chosen database system, so each system can supply its own advanced-settings composite.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

public class ConnectionDetailedSettingsDialogPage extends AbstractConnectionDialogPage {
	public static final String ID = "connection.detailed.settings";
	
	public ConnectionDetailedSettingsDialogPage(ConnectionBean connectionBean, AbstractConnectionDialog connectionDialog) {
		super("Advanced", connectionBean, connectionDialog);
		setDescription("Define Connection Advanced Settings");
	}
	
	@Override protected IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext, Composite container) {
		// The factory is looked up each time contents are created, using the database system the
		// base page passes in.
		IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
		return factory.createConnectionDetailedSettingsPage(connectionBean, container, bindingContext, getContainer());
	}
}
