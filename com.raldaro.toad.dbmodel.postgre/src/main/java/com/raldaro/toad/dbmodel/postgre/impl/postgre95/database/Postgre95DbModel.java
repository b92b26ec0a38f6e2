/*
 * Database model for PostgreSQL 9.5 that reports the 9.5 platform and creates 9.5 containers,
 * registering each new container in its own container collection.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.postgre95.IPostgre95DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre95Platform;

public class Postgre95DbModel extends PostgreDbModel implements IPostgre95DbModel {

	private static final long serialVersionUID = -6319565657971065802L;

	public Postgre95DbModel(IConnector connector) {
		// A fixed model name is passed to the base model with the connector.
		super("PostgreSQL 9.5", connector);
	}
	
	public IPlatform getPlatform() {
		// Returns the shared platform instance, not one per model.
		return Postgre95Platform.getInstance();
	}
	
	@Override
	public IContainer newContainer(String name) {
        PostgreContainer container = new Postgre95Container(name, this);
        // The container is registered under its name before it is returned, so callers such as the
        // container loader receive one the model already holds.
        getContainers().put(container.getName(), container);
        return container;
	}
	
}
