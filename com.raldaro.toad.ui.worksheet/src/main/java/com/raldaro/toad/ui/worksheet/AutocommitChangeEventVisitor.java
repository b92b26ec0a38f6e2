/*
 * Watches events from the application's event broker. When an object reports that its autocommit
 * property changed, it asks the workbench, through the injected Eclipse broker, to recompute
 * enablement for the worksheet toolbar items.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;

import javax.inject.Inject;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;

class AutocommitChangeEventVisitor implements IEventVisitor {
	@Inject
	IEventBroker eventBroker;
	
	@Override
	public void visit(IEvent event) {
		// Events of any other type are ignored, and the generic cast is unchecked, so the payload
		// type is assumed.
		if (event instanceof ObjectEvent) {
			ObjectEvent<IModel> objectEvent = (ObjectEvent<IModel>) event;
			if(isAutocommitChangedEvent(objectEvent)) {
				updateWorksheetToolbar();
			}
		}
	}

	private void updateWorksheetToolbar() {
		eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, new ModelIdPrefixSelector("com.raldaro.toad.ui.worksheet.handledtoolitem"));
	}

	private boolean isAutocommitChangedEvent(ObjectEvent<IModel> objectEvent) {
		// The property must be autocommit and the type CHANGED, so other event types on that
		// property are ignored.
		if (AbstractConnector.IConnectionProperties.AUTOCOMMIT.equals(objectEvent.property) && IObjectListener.EventType.CHANGED.equals(objectEvent.type) ) {
			return true;
		}
		return false;
	}

}
