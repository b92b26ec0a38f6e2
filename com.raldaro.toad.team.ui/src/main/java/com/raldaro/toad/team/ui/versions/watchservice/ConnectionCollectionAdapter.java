/*
 * Turns connection collection events into four hook calls for subclasses to override; each hook
 * does nothing by default.
 */
package com.raldaro.toad.team.ui.versions.watchservice;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.events.CollectionEvent;

class ConnectionCollectionAdapter implements IConnectionCollectionListener {

	@Override
	public final void handleEvent(CollectionEvent event) {
		IConnector cn = (IConnector) event.model;
		switch (event.type) {
		case ADD:
			handleNewConnection(cn);
			break;
		case CHANGE:
			// CHANGE events are split by property, compared by identity: STATE_CONNECTED calls the
			// logon hook, STATE_READY the logoff hook, and any other property is ignored.
			if (event.property == AbstractConnector.IConnectionProperties.STATE_CONNECTED) {
				handleLogon(cn);
			} else if (event.property == AbstractConnector.IConnectionProperties.STATE_READY) {
				handleLogoff(cn);
			}
			break;
		case REMOVE:
			handleRemoveConnection(cn);
			break;
		case RESOLVED:
			// RESOLVED events throw UnsupportedOperationException back to the caller.
			throw new UnsupportedOperationException();
		default:
			break;
		}
	}

	protected void handleRemoveConnection(IConnector cn) {}

	protected void handleNewConnection(IConnector cn) {}

	protected void handleLogoff(IConnector cn) {}

	protected void handleLogon(IConnector cn) {}
}
