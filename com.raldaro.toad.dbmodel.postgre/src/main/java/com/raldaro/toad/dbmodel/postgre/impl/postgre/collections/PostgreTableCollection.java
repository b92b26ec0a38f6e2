/*
 * Holds the tables of one Postgre container. The constructor passes the container and the TABLE
 * type to DbModelCollection, and all other behaviour is inherited from it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

public class PostgreTableCollection extends DbModelCollection<IPostgreTable> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreTableCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.TABLE);
    }

}
