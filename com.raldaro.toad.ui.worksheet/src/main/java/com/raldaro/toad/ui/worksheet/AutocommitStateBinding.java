/*
 * Links autocommit changes to toolbar refreshes. initializeBinding builds the visitor in the given
 * Eclipse context, wraps it in a synchronous dispatcher and subscribes it to object events on the
 * shared broker. onDestroy removes that subscription.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.event.broker.SynchronousDispatcher;
import com.raldaro.toad.model.events.ObjectEvent;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
public class AutocommitStateBinding {
	private SynchronousDispatcher autocommitChangeEventSubscriber;
	
	public void initializeBinding(IEclipseContext context) {
		 autocommitChangeEventSubscriber = new SynchronousDispatcher((IEventVisitor)ContextInjectionFactory.make(AutocommitChangeEventVisitor.class, context));
		 EventBroker.getInstance().subscribe(ObjectEvent.class, autocommitChangeEventSubscriber);
	}
	
	public void onDestroy() {
		// Lets onDestroy run before initializeBinding, when there is no subscriber to remove.
		if (null != autocommitChangeEventSubscriber) {
			EventBroker.getInstance().unsubscribe(ObjectEvent.class, autocommitChangeEventSubscriber);
		}
	}
}
