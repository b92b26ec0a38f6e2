/*
 * Creates model containers for the connector and container name taken from a definer, either empty
 * or filled from the database. The platform is looked up from the connector's database system and
 * version each time it is needed. It is used both to create the database model and to build the
 * loader provider. Every call creates a new model and container; nothing is cached between calls.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.team.ui.versions.IDbModelManagerDefiner;

public class DbModelContainerProvider {
	private final IConnector connector;
	private final String containerName;

	/**
	 * Both values are read from the definer once, when the provider is created, so later changes
	 * to the definer are not seen.
	 */
	public static DbModelContainerProvider create(IDbModelManagerDefiner definer) {
		return new DbModelContainerProvider(definer.getConnector(), definer.getContainerName());
	}

	private DbModelContainerProvider(IConnector connector, String containerName) {
		this.connector = connector;
		this.containerName = containerName;
	}

	private DatabaseSystem getDatabaseSystem() {
		return connector.getPlatform().getDatabaseSystem();
	}

	public IContainer getContainer() {
		IDbModel dbModel = getPlatform().createDbModel(connector);
		return dbModel.newContainer(containerName);

	}

	/**
	 * The new container is loaded in place by a DatabaseModelLoader and that same instance is
	 * returned.
	 */
	public IContainer getLoadedContainer() {
		IContainer model = getContainer();
		doLoadContainer(model);
		return model;
	}

	private void doLoadContainer(IContainer sourceContainer) {
		ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(getPlatform());

		DatabaseModelLoader loader = new DatabaseModelLoader(loaderProvider);
		loader.load(sourceContainer);
	}

	private IPlatform getPlatform() {
		Version version = connector.getVersion();
		DatabaseSystem databaseSystem = getDatabaseSystem();
		return PlatformProvider.getInstance().getPlatform(databaseSystem, version);
	}

}
