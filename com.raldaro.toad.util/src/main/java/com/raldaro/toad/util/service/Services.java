/*
 * Looks up the event broker through this bundle's OSGi context and caches it once found, through a
 * single shared instance. When no bundle, context or broker can be found, callers get a broker
 * whose operations do nothing and report false, and the lookup is retried on the next call.
 */
package com.raldaro.toad.util.service;


import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Access to platform services for code that has no injection context. Outside a running platform
 * there is nobody to deliver events to, and the broker drops them.
 */
public final class Services {

	private static final Services INSTANCE = new Services();

	/**
	 * Volatile so a broker cached by one thread is seen by others; null until a lookup succeeds.
	 */
	private volatile IEventBroker eventBroker;

	private Services() {
	}

	public static Services getInstance() {
		return INSTANCE;
	}

	public IEventBroker getEventBroker() {
		// Reads the field once into a local so the null check and the return see the same value.
		IEventBroker broker = eventBroker;
		if (broker == null) {
			Bundle bundle = FrameworkUtil.getBundle(Services.class);
			BundleContext context = bundle == null ? null : bundle.getBundleContext();
			// A missing bundle or bundle context skips the service lookup and leaves the broker
			// null.
			broker = context == null ? null : EclipseContextFactory.getServiceContext(context).get(IEventBroker.class);
			if (broker == null) {
				// The fallback is not cached, so a later call tries the lookup again, e.g. once
				// the platform is running.
				return NO_PLATFORM_BROKER;
			}
			eventBroker = broker;
		}
		return broker;
	}

	/**
	 * Every operation does nothing and returns false, so callers can send, post or subscribe
	 * without checking for null.
	 */
	private static final IEventBroker NO_PLATFORM_BROKER = new IEventBroker() {
		@Override
		public boolean send(String topic, Object data) {
			return false;
		}

		@Override
		public boolean post(String topic, Object data) {
			return false;
		}

		@Override
		public boolean subscribe(String topic, org.osgi.service.event.EventHandler eventHandler) {
			return false;
		}

		@Override
		public boolean subscribe(String topic, String filter, org.osgi.service.event.EventHandler eventHandler, boolean headless) {
			return false;
		}

		@Override
		public boolean unsubscribe(org.osgi.service.event.EventHandler eventHandler) {
			return false;
		}
	};
}
