/*
 * Holds IPostgreColumn objects tagged VIEW_COLUMN, which separates view columns from table and
 * materialized-view columns that use the same interface under other type tags.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;

public class PostgreViewColumnCollection extends DbModelCollection<IPostgreColumn> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreViewColumnCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.VIEW_COLUMN);
    }

}
