/*
 * Typed collection of types for one Postgre container. The constructor forwards the container and
 * the TYPE tag to DbModelCollection, which provides everything else.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;

public class PostgreTypeCollection extends DbModelCollection<IPostgreType> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreTypeCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.TYPE);
    }

}
