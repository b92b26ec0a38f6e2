/*
 * Container loader for 9.5 that reuses the 9.4 loading and changes only how a container object is
 * obtained for a namespace name.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94ContainerLoader;

public class Postgre95ContainerLoader extends Postgre94ContainerLoader {
	
    private static final long serialVersionUID = -4168070040120675055L;

	@Override
	protected IPostgreContainer getModel(String nspName, IDbModel model) {
		// Delegates to the model's newContainer, so a 9.5 model yields a registered
		// Postgre95Container.
		return (IPostgreContainer) model.newContainer(nspName);
	}
}
