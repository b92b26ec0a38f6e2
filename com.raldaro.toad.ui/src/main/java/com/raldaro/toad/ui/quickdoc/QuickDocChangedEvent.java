/*
 * Event that hands a new doc resolver to the quick doc view, which makes it the latest resolver
 * and refreshes. The no-argument form carries a resolver for an empty string, so the view goes
 * blank.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.event.IEvent;

/**
 * Notifies Quick Doc about changes
 *
 *
 */
public class QuickDocChangedEvent implements IEvent {

	private final IQuickDocViewDocResolver resolver;

	public QuickDocChangedEvent() {
		this(new StringQuickDocResolver(""));
	}

	public QuickDocChangedEvent(IQuickDocViewDocResolver resolver) {
		this.resolver = resolver;
	}

	public IQuickDocViewDocResolver getResolver() {
		return resolver;
	}

}
