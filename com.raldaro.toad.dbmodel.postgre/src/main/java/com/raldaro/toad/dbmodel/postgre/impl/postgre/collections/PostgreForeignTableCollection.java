/*
 * Holds the foreign tables of one Postgre container. The constructor passes the container and the
 * FOREIGN_TABLE type to DbModelCollection, and no other behaviour is added here.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;

public class PostgreForeignTableCollection extends DbModelCollection<IPostgreForeignTable> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreForeignTableCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.FOREIGN_TABLE);
    }

}
