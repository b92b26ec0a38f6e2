/*
 * Dialog page for SSH settings. Its createContents asks the connection wizard factory of the given
 * database system to build the SSH composite over the shared ConnectionBean.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

public class SSHAuthenticationDialogPage extends AbstractConnectionDialogPage
{

	public static final String ID = "connection.ssh";

	public SSHAuthenticationDialogPage(final ConnectionBean connectionBean, final AbstractConnectionDialog connectionDialog)
	{
		super("SSH", connectionBean, connectionDialog);
		setDescription("Define SSH Authentication settings");
	}

	/**
	 * getContainer() is passed as the container argument of the factory call, together with the
	 * connectionBean field inherited from the superclass.
	 */
	@Override
	protected IConnectionComposite createContents(final DatabaseSystem databaseSystem, final DataBindingContext bindingContext, final Composite container)
	{
		final IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
		return factory.createSSHAuthenticationPage(connectionBean, container, bindingContext, getContainer());
	}

}
