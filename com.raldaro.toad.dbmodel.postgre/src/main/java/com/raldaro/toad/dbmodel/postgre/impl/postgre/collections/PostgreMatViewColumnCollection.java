/*
 * Holds IPostgreColumn objects tagged with the MATERIALIZED_VIEW_COLUMN type, so it uses the same
 * column interface as the table and view column collections under a different type tag.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;

public class PostgreMatViewColumnCollection extends DbModelCollection<IPostgreColumn> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreMatViewColumnCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.MATERIALIZED_VIEW_COLUMN);
    }

}
