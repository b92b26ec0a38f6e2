/*
 * Extends the 9.6 container loader and overrides only how a container model is obtained: getModel
 * asks the database model to create a new container for the qualified name and casts the result to
 * IPostgreContainer.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader.Postgre96ContainerLoader;

public class Postgre10ContainerLoader extends Postgre96ContainerLoader
{
	private static final long serialVersionUID = -4168070040120675055L;

	@Override
    protected IPostgreContainer getModel(final String containerQName, final IDbModel model){
        return (IPostgreContainer) model.newContainer(containerQName);
    }
}
