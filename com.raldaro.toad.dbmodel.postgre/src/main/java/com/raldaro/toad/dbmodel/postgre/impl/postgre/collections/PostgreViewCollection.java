/*
 * Holds the views of one Postgre container. The constructor passes the container and the VIEW type
 * to DbModelCollection, and this class declares nothing beyond that.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;

public class PostgreViewCollection extends DbModelCollection<IPostgreView> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreViewCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.VIEW);
    }

}
