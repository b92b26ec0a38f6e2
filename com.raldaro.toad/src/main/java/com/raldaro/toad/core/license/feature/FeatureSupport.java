/*
 * Singleton service, created by the e4 injector, that decides whether a feature may be used. A
 * feature is usable only when EntitlementService enables the context and the context's own
 * availability flag is true. Every overload funnels into isFeatureAvailable(IFeatureContext). On
 * failure the ensure methods also post an event and assert throws, and isLimited and
 * ensureNotLimited map object types to features.
 */
package com.raldaro.toad.core.license.feature;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.services.IConnectionService;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class FeatureSupport {
	
	/**
	 * Injected by the framework; getConnectionsForFeature reads it.
	 */
	@Inject
	private IConnectionService connectionService;
	
	public boolean ensureFeatureAvailable(Feature feature, IConnector connector) {
		return ensureFeatureAvailable(new FeatureContext(feature, connector));
	}

	/**
	 * A null context returns false without posting an event.
	 */
	public boolean ensureFeatureAvailable(IFeatureContext context) {
		if (context == null) {
			return false;
		}
		if (isFeatureAvailable(context)) {
			return true;
		}
		EventBroker.getInstance().post(new FeatureNotAvailableEvent(context));
		return false;
	}
	
	public void assertFeatureAvailable(IFeatureContext context) throws FeatureNotAvailableException {
		if (!isFeatureAvailable(context)) {
			throw new FeatureNotAvailableException(context);
		}
	}

	/**
	 * Returns false for a null dbo. EVENT objects are checked against Feature.EVENTS and may post
	 * a notification, and every other type passes.
	 */
	public boolean ensureNotLimited(IDbo dbo) {
		if (dbo == null) {
			return false;
		}
		switch (dbo.getType()) {
		case EVENT:
			return ensureFeatureAvailable(new FeatureContext(Feature.EVENTS, dbo.getConnector()));
		default:
			return true;
		}
	}

	/**
	 * Silent counterpart: COLUMN maps to JSON and EVENT to EVENTS, and the result is inverted so
	 * true means limited. Null and other types are never limited.
	 */
	public boolean isLimited(IDbo dbo) {
		if (dbo == null) {
			return false;
		}
		switch (dbo.getType()) {
			case COLUMN:
				return !isFeatureAvailable(new FeatureContext(Feature.JSON, dbo.getConnector().getPlatform().getDatabaseSystem()));
			case EVENT:
				return !isFeatureAvailable(new FeatureContext(Feature.EVENTS, dbo.getConnector().getPlatform().getDatabaseSystem()));
			default:
				return false;
		}
	}

	public boolean isFeatureAvailable(IFeatureContext context) {
		if (EntitlementService.getInstance().isFeatureEnabled(context) && context.isAvailable()) {
			return true;
		}
		return false;
	}
	
	public boolean isFeatureAvailable(Feature feature, DatabaseSystem system) {
	    FeatureContext featureContext = new FeatureContext(feature, system);
		return isFeatureAvailable(featureContext);
	}

	public boolean isFeatureAvailable(Feature feature, IConnector connector) {
	    FeatureContext featureContext = new FeatureContext(feature, connector);
		return isFeatureAvailable(featureContext);
	}
	
	/**
	 * Builds a fresh context for each connection and keeps those that pass the full check. No
	 * event is posted.
	 */
	public List<IConnector> getConnectionsForFeature(Feature feature) {
		return connectionService.getConnections().stream()
				.filter(c -> isFeatureAvailable(feature, c))
				.collect(Collectors.toList());
	}
	
}
