/*
 * Builds the status-bar message for one connector: a warning when the connector is logged on, the
 * user has picked an active container for it, and no default container is set, and an empty
 * message otherwise. isActive compares this connector with the one held by the active-connection
 * service.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

// Provides status bar information about a connection
public class ConnectionStatusMessageProvider implements IStatusEventProvider {
	private final IConnector connector;
	private final ActiveConnectionService acs;
		
	/**
	 * Instances are created by ConnectionStatusMessageProviderService, which keeps one per
	 * connector.
	 */
	ConnectionStatusMessageProvider(ActiveConnectionService acs, IConnector connector) {
		this.acs = acs;
		this.connector = connector;
	}
	
	/**
	 * @return True only if connector is active now.
	 */
	public boolean isActive() {
		// This is a reference comparison, so an equal but distinct connector object counts as not
		// active.
		if (acs.getConnector() == connector)
			return true;
		else 
			return false;
	}
		
	@Override
	public StatusMessageEvent getDefaultStatusMessage() {
		if (connector.isLoggedOn() && 
			ActiveContainerService.getInstance().getActiveContainerSelectedByUser(connector).isPresent() &&
			(connector.getDefaultContainer()==null)) {
			
			return new StatusMessageEvent(StatusMessageEventType.WARNING, "Default database is not defined. Right-click a database in Object Explorer and set it as Default Database.");
		} else {
			return new StatusMessageEvent(StatusMessageEventType.EMPTY, ""); // empty info
		}
	}
}
