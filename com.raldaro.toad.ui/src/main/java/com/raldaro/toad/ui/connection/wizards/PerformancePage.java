/*
 * Wizard-page counterpart of the dialog performance page. createControl builds a container and has
 * the database system's connection wizard factory create the performance composite, and apply
 * delegates to it. The page also implements wizard navigation, taking its image and label from the
 * connector's database system. It posts performance-feature enter and exit events when its
 * visibility changes. Its ID is the same string as PerformanceDialogPage's ID.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionPerformanceFeatureEnterEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.ConnectionPerformanceFeatureExitEventBuilder;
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

public class PerformancePage extends TWizardPage implements IWizardPageWithNavigation
{

	public static final String ID = "connection.performance";

	private final IConnector connector;

	private final ConnectionBean connectionBean;

	private AbstractPerformanceComposite composite;

	public PerformancePage(final IConnector connector, final ConnectionBean connectionBean)
	{
		super("Performance");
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
		// Messages from the composite go to whatever page the wizard container currently shows,
		// cast to WizardPage, not necessarily to this page. The message type picked by the outer
		// lambda is passed through to setMessage.
		this.composite = factory.createPerformanceComposite(container, connector, (messageType) -> (message) -> ((WizardPage) this.getContainer().getCurrentPage()).setMessage(message, messageType),
				getContainer(), connectionBean);
	}

	/**
	 * The navigation image is the database system image from the UI factory registered for this
	 * connector.
	 */
	@Override
	public Image getNavigationImage()
	{
		return DatabaseSystemUIFactories.getFactory(connector).getImageFactory().getDbSystemImage().getImage();
	}

	@Override
	public String getNavigationLabel()
	{
		return connector.getPlatform().getDatabaseSystem().getDisplayName();
	}

	/**
	 * Requires createControl to have run, since the composite field stays null until then.
	 */
	public void apply()
	{
		this.composite.apply();
	}

	@Override
	@SuppressWarnings("squid:S1161")
	public String getPageId()
	{
		return ID;
	}

	/**
	 * Compares the requested state with the control's current visibility before super.setVisible
	 * applies it. Enter is posted only on hidden-to-shown and exit only on shown-to-hidden.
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
