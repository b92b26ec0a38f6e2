/*
 * Builds container model objects through the model's own factory, keeping all other loading from
 * Postgre95ContainerLoader.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.loader;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95ContainerLoader;

public class Postgre96ContainerLoader extends Postgre95ContainerLoader {
    private static final long serialVersionUID = -4168070040120675055L;

    @Override
    protected IPostgreContainer getModel(String name, IDbModel model) {
        // The cast throws ClassCastException if newContainer returns something that is not an
        // IPostgreContainer.
        return (IPostgreContainer) model.newContainer(name);
    }
}
