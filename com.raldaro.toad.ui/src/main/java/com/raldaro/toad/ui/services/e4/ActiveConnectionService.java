/*
 * Holds the active connector as "edge.ActiveConnection" in the application context and falls back
 * to EmptyConnector when that value is unset. It also copies any non-null active connector from
 * the injecting context into it.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.Active;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplication;

@Creatable
@Singleton
public class ActiveConnectionService {
	@Inject
	private MApplication application;

	public IConnector getConnector() {
		return (IConnector) Optional.ofNullable(application.getContext().get("edge.ActiveConnection"))
				.orElse(EmptyConnector.getInstance());
	}

	/**
	 * Re-run by injection whenever the active IConnector changes. Null is skipped, so the last
	 * stored connector stays.
	 */
	@Inject
	void connectorChanged(@org.eclipse.e4.core.di.annotations.Optional @Active IConnector cn) {
		if (cn != null) {
			setConnector(cn);
		}
	}

	public void setConnector(IConnector cn) {
		application.getContext().set("edge.ActiveConnection", cn);
	}

}
