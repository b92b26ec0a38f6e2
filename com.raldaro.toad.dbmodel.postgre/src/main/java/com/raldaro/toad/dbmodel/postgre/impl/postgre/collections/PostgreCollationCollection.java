/*
 * Holds the collations of one Postgre container. The constructor hands the container and the
 * COLLATION type tag to DbModelCollection, and every other operation comes from that base class
 * unchanged.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;

public class PostgreCollationCollection extends DbModelCollection<IPostgreCollation> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreCollationCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.COLLATION);
    }

}
