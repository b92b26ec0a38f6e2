/*
 * A MySQL 5.7 database model with a fixed label. It creates 5.7 schema objects on demand and
 * reports the shared 5.7 platform instance.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql57.database.IMySql57DbModel;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.database.MySqlDbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql57Platform;
import com.raldaro.toad.dbmodel.platform.IPlatform;

/**
 * Describes MySQL Server 5.7 database
 * 
 */
public class MySql57DbModel extends MySqlDbModel implements IMySql57DbModel {

	private static final long serialVersionUID = -2956661274180475046L;

	public MySql57DbModel(IConnector connector) {
		super("MySql 5.7", connector); //$NON-NLS-1$
	}

	@Override
	public IContainer newContainer(String containerName) {
		// Each new container is built with this model as its owner and registered under its own
		// name before being returned. The object in the model's container collection and the
		// returned object are therefore the same instance.
		MySqlContainer container = new MySql57Container(containerName, this);
		getContainers().put(container.getName(), container);
		return container;
	}

	@Override
	public IPlatform getPlatform() {
		return MySql57Platform.getInstance();
	}
	
}
