/*
 * Supplies the performance settings page for the connection dialog. createControl builds a
 * container that fills its parent and asks the connection wizard factory of the connector's
 * database system for the performance composite. It hands that composite the connector, the shared
 * ConnectionBean, the dialog and a message callback. apply passes the call on to that composite,
 * so createControl must have run first. setVisible posts performance-feature enter and exit events
 * to the global EventBroker when the page is shown or hidden.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionPerformanceFeatureEnterEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionPerformanceFeatureExitEventBuilder;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class PerformanceDialogPage extends DialogPage
{

	public static final String ID = "connection.performance";

	private final IConnector connector;

	private final ConnectionBean connectionBean;

	private final AbstractConnectionDialog connectionDialog;

	private AbstractPerformanceComposite composite;

	public PerformanceDialogPage(final IConnector connector, final ConnectionBean connectionBean, final AbstractConnectionDialog connectionDialog)
	{
		super("Performance");
		this.connectionDialog = connectionDialog;
		setDescription("Define object loading settings");

		this.connectionBean = connectionBean;
		this.connector = connector;
	}

	@Override
	public void createControl(final Composite parent)
	{
		final Composite container = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().margins(5, 10).applyTo(container);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(container);

		setControl(container);

		final IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connector).getConnectionWizardFactory();
		// The curried callback takes a message type and returns a function that shows a message
		// with that type in this page's own message area.
		this.composite = factory.createPerformanceComposite(container, connector, (messageType) -> (message) -> setMessage(message, messageType), connectionDialog, connectionBean);
	}

	public void apply()
	{
		this.composite.apply();
	}

	/**
	 * Visibility is read from the control before super.setVisible changes it, so only real
	 * transitions post an event: a second setVisible(true) on a page already shown posts nothing.
	 * Calling super first would make both checks always false. getControl() must be non-null here,
	 * so createControl has to have run.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// Post feature enter/exit events when the page visibility changes
		if (visible && !getControl().isVisible())
		{
			EventBroker.getInstance().post(new ConnectionPerformanceFeatureEnterEventBuilder().build());
		}
		else if (!visible && getControl().isVisible())
		{
			EventBroker.getInstance().post(new ConnectionPerformanceFeatureExitEventBuilder().build());
		}
		super.setVisible(visible);
	}

}
