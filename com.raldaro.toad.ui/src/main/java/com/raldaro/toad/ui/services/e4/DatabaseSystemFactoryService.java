/*
 * Looks up the core and UI factories for a database connector from the registries, either for a
 * given connector or for the active one. The active variants ask ActiveConnectionService on every
 * call, so they follow connection changes. With no connection set, they pass EmptyConnector to the
 * registries.
 */
package com.raldaro.toad.ui.services.e4;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.registry.IDatabaseSystemCoreFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class DatabaseSystemFactoryService {
	@Inject
	private ActiveConnectionService acs;

	public IDatabaseSystemCoreFactory getActiveCoreFactory() {
		return DatabaseSystemCoreFactories.getFactory(acs.getConnector());
	}

	public IDatabaseSystemUIFactory getActiveUIFactory() {
		return DatabaseSystemUIFactories.getFactory(acs.getConnector());
	}

	public IDatabaseSystemUIFactory getUIFactory(IConnector connector) {
		return DatabaseSystemUIFactories.getFactory(connector);
	}

	public IDatabaseSystemCoreFactory getCoreFactory(IConnector connector) {
		return DatabaseSystemCoreFactories.getFactory(connector);
	}

}
