/*
 * A Postgre database model labelled with the Redshift name that creates RedshiftContainer
 * instances and reports RedshiftPlatform; all other model behaviour comes from PostgreDbModel.
 */
package com.raldaro.toad.dbmodel.redshift.impl.redshift.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.redshift.Constants;
import com.raldaro.toad.dbmodel.redshift.platform.RedshiftPlatform;

public class RedshiftDbModel extends PostgreDbModel {

    private static final long serialVersionUID = -6319565657971065802L;

    public RedshiftDbModel(final IConnector cn) {
        super(Constants.REDSHIFT, cn);
    }

    /**
     * Creates new Redshift container and registers it in the model.
     */
    @Override
    public IContainer newContainer(String name) {
        // Typed as PostgreContainer but built as RedshiftContainer, so each new container gets the
        // Redshift table initializer.
        PostgreContainer cont = new RedshiftContainer(name, this);
        getContainers().put(cont.getName(), cont);
        return cont;
    }

    @Override
    public IPlatform getPlatform() {
        // Every Redshift model reports the same platform object, which
        // RedshiftLoaderProviderFactory compares by reference.
        return RedshiftPlatform.getInstance();
    }
}
