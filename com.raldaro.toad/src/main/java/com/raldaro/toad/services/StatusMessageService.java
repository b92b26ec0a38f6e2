/*
 * Chooses which status message to post to the EventBroker singleton. It keeps the last event for
 * each provider in a shared static map and remembers the provider updated most recently. Events
 * are posted for a provider only while that provider is active. When no stored provider is active,
 * it posts the global resolver's message, or StatusMessageEvent.EMPTY if no resolver is set.
 */
package com.raldaro.toad.services;

import com.raldaro.toad.event.broker.EventBroker;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public final class StatusMessageService {
	private static final ConcurrentHashMap<IStatusEventProvider, StatusMessageEvent> events = new ConcurrentHashMap<>();
	private static StatusMessageService instance = new StatusMessageService();
	private IGlobalStatusMessageResolver globalresolver;
	private IStatusEventProvider lastSource;

	public static StatusMessageService getInstance() {
		return instance;
	}

	public void setGlobalMessageResolver(IGlobalStatusMessageResolver globalResolver) {
		globalresolver = globalResolver;
	}

	/**
	 * Only providers that have stored an event are checked. If any of them is active, nothing is
	 * posted and false is returned.
	 */
	private boolean showGlobalIfNoActiveProvider() {
		Enumeration<IStatusEventProvider> keys = events.keys();
		while (keys.hasMoreElements()) {
			IStatusEventProvider keyElement = keys.nextElement();

			if (keyElement.isActive()) {
				return false;
			}
		}
		if (globalresolver != null) {
			EventBroker.getInstance().post(globalresolver.getMessage());
		} else {
			EventBroker.getInstance().post(StatusMessageEvent.EMPTY);
		}
		return true;
	}

	public void showMessage() {
		if (lastSource != null && lastSource.isActive()) {
			showMessage(lastSource);
		} else {
			showGlobalIfNoActiveProvider();
		}
	}

	public void showMessage(IStatusEventProvider provider) {
		if (provider != null && provider.isActive()) {
			if (events.containsKey(provider)) {
				EventBroker.getInstance().post(events.get(provider));
			} else {
				// A provider with no stored event falls back to its default message, which is then
				// stored and made the last source; a null default posts nothing.
				showMessage(provider, provider.getDefaultStatusMessage());
			}
		} else {
			showGlobalIfNoActiveProvider();
		}
	}

	public void showMessage(IStatusEventProvider provider, StatusMessageEvent event) {
		if (provider != null && event != null) {
			// The event is stored and made the last source even when the provider is inactive, so
			// a later showMessage() call replays it once the provider is active again.
			events.put(provider, event);
			lastSource = provider;
			if (provider.isActive()) {
				EventBroker.getInstance().post(event);
			}
		}
	}

	public void showMessage(final StatusMessageEvent event) {
		if (event != null) {
			EventBroker.getInstance().post(event);
		} else {
			showGlobalIfNoActiveProvider();
		}
	}

	public void unregister(IStatusEventProvider provider) {
		events.remove(provider);
	}
}
