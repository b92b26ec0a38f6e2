/*
 * Reuses the MariaDB container loader and only changes the object it builds, so each loaded
 * container is a Maria101Container whose getDbModel returns the 10.1 model type.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria101.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.MariaContainerLoader;
import com.raldaro.toad.dbmodel.maria.impl.maria101.database.Maria101Container;

public class Maria101ContainerLoader extends MariaContainerLoader {
	private static final long serialVersionUID = -7170717473112233880L;

	@Override
	protected Maria101Container getModel(final String name, final IDbModel parent) {
		return new Maria101Container(name, parent);
	}
}
