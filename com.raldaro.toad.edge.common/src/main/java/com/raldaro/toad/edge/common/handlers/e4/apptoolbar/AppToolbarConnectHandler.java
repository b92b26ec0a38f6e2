/*
 * Handles the toolbar connect button. With no connections, it runs the new-connection command.
 * Otherwise, it looks only at the first connection in sorted order. If that connection is not
 * logged on, it runs the connect command with the connection's UUID as a parameter and posts a
 * toolbar-connect click-stream event. If it is already logged on, it shows the tool item's menu
 * instead.
 */
package com.raldaro.toad.edge.common.handlers.e4.apptoolbar;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.util.handlers.E4HandlerUIUtil;

import java.util.Collections;
import java.util.List;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectToolItem;

public class AppToolbarConnectHandler {

	@Execute
	public void execute(MDirectToolItem toolItem, CommandRunner commandService, IConnectionService connectionService) {

		final List<IConnector> connections = connectionService.getConnections(IConnector.class);

		if (connections.isEmpty()) {
			commandService.execute("com.raldaro.toad.connections.newconnection");
		} else {
			// Sorts the returned list in place, using IConnector's natural ordering.
			Collections.sort(connections);
			// only the first connection in sort order is considered
			for (final IConnector connector : connections) {
				if (!connector.isLoggedOn()) {
					commandService.execute("com.raldaro.toad.connections.connect", "com.raldaro.toad.connect.commandparameter.uuid", connector.getUUID().toString());
					EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.TOOLBAR_CONNECT).build());
				} else {
					E4HandlerUIUtil.showMenu(toolItem);
				}
				break;
			}
		}
	}

}
