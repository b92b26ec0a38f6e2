/*
 * Extends the Postgre container so that RedshiftTableInitializer sets up its table collection by
 * attaching loaded columns to their tables.
 */
package com.raldaro.toad.dbmodel.redshift.impl.redshift.database;

import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractContainerInitializer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreContainer;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.loader.initializers.RedshiftTableInitializer;

public class RedshiftContainer extends PostgreContainer {

    private static final long serialVersionUID = 3220943552923132740L;

    public RedshiftContainer(final String name, final IDbModel model) {
        super(name, model);

        // Runs after the superclass constructor has built the tables collection, and the array
        // holds only the Redshift initializer.
        this.getTables().setContainerInitializers(new AbstractContainerInitializer[]{new RedshiftTableInitializer()});
    }
}
