/*
 * Holds the indexes of one Postgre container. The constructor forwards the container and the INDEX
 * type to DbModelCollection, and everything else is inherited.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;

public class PostgreIndexCollection extends DbModelCollection<IPostgreIndex> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreIndexCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.INDEX);
    }

}
