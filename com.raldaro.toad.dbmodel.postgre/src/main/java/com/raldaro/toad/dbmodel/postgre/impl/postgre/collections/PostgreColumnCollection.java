/*
 * Typed collection of columns belonging to one Postgre container. The constructor only forwards
 * the container and the COLUMN type to DbModelCollection, which provides everything else.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;

public class PostgreColumnCollection extends DbModelCollection<IPostgreColumn> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreColumnCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.COLUMN);
    }

}
