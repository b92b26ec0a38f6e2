/*
 * Lists the known connections in a toolbar drop-down, and logs on to or activates the one chosen.
 * aboutToShow sorts the connectors by their natural order and keeps at most the count set in the
 * preferences. It adds a separator only when at least one connection exists. Each item stores its
 * connector under the shared key and points back to this class, so execute receives it and posts a
 * click-stream event. It then makes the connector active if it is already logged on, or hands it
 * to the logon job.
 */
package com.raldaro.toad.edge.common.delegates.e4.apptoolbar;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edge.common.images.EdgeImageAdapter;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;

public class ConnectionsDelegate
{

	private static final String CONNECTOR = "connector";

	@Inject
	private IConnectionService connectionService;

	/** Constructor */
	public ConnectionsDelegate()
	{
		super();
	}

	@AboutToShow
	public void aboutToShow(List<MMenuElement> items)
	{
		List<IConnector> connections = connectionService.getConnections(IConnector.class);

		if (!connections.isEmpty())
		{
			// sorted() uses natural ordering, so connectors must be Comparable. With 12
			// connections and a count of 5, only the first 5 in sorted order appear.
			connections.stream()
					.sorted()
					.limit(EdgePreferences.getInstance().getToolbarConnectionsCount())
					.forEach(c -> createItem(items, c));
			items.add(MMenuFactory.INSTANCE.createMenuSeparator());
		}
	}

	private void createItem(List<MMenuElement> items, IConnector connector)
	{
		MDirectMenuItem item = MMenuFactory.INSTANCE.createDirectMenuItem();
		item.setLabel(connector.getName());
		item.getTransientData().put(CONNECTOR, connector);
		item.setContributorURI("platform:/plugin/com.raldaro.toad.edge.common");
		item.setContributionURI("bundleclass://com.raldaro.toad.edge.common/" + getClass().getName());
		// The base icon reflects whether this connector is currently logged on.
		IImageAdapter image = connector.isLoggedOn() ? EdgeImageAdapter.APPTOOLBAR_CONNECTED
				: EdgeImageAdapter.APPTOOLBAR_CONNECT;
		if (connector.getProperties().getUseConnectionColor())
		{
			// The decorated image's name includes the colour, so connections with different
			// colours get differently named images.
			String imageName = image.getName() + "." + connector.getProperties().getConnectionColor();

			IImageAdapter img = IconFactory.decorateImageAdapter(image, imageName,
					ConnectionColorImageFactory.getConnectionColorImage(connector, false).getImageDescriptor(),
					3);
			item.setIconURI(img.getIconURI());
		}
		else
		{
			item.setIconURI(image.getIconURI());
		}

		items.add(item);
	}

	@Execute
	private void execute(MDirectMenuItem menuItem, ActiveConnectionService activeConnectionService, LogonJob logonJob)
	{
		// The event is posted before the connector is read, so every click is recorded.
		EventBroker.getInstance().post(
				new ClickStreamEventBuilder(ReactiveClickStreamEvent.TOOLBAR_CONNECT_CONNECTIONSELECTED).build());
		IConnector connector = (IConnector) menuItem.getTransientData().get(CONNECTOR);
		// A logged-on connector is just made active, with no second logon.
		if (connector.isLoggedOn())
		{
			activeConnectionService.setConnector(connector);
		}
		else
		{
			logonJob.logon(connector);
		}
	}

}
