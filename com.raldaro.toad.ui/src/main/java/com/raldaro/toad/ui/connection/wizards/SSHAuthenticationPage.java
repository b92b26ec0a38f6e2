/*
 * Wizard-page variant of the SSH settings page. It titles itself "New Connection", builds its
 * contents through the database system's connection wizard factory and reports "connection.ssh" as
 * its page ID, the same as the dialog variant.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;

public class SSHAuthenticationPage extends AbstractConnectionPage
{
	public static final String ID = "connection.ssh";

	public SSHAuthenticationPage(final ConnectionBean connectionBean)
	{
		super("SSH Authentication", connectionBean);
		setTitle("New Connection");
		setDescription("Define SSH Authentication settings");
	}

	/**
	 * Unlike the dialog variant, this page passes getWizardContainer() as the container for the
	 * factory-built composite, together with the inherited connectionBean.
	 */
	@Override
	protected IConnectionComposite createContents(final DatabaseSystem databaseSystem,
	                                              final DataBindingContext bindingContext,
	                                              final Composite container)
	{
		final IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
		return factory.createSSHAuthenticationPage(connectionBean, container, bindingContext, getWizardContainer());
	}

	
	/**
	 * Returns the ID constant, so both SSH page variants report the same page ID.
	 */
	@Override
	@SuppressWarnings("squid:S1161")
	public String getPageId()
	{
		return ID;
	}
}
