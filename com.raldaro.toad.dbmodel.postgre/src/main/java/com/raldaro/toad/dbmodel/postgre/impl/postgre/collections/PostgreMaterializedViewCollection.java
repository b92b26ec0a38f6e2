/*
 * Typed collection of materialized views for one Postgre container. The constructor forwards the
 * container and the MATERIALIZED_VIEW type to DbModelCollection, which provides all other
 * behaviour.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;

public class PostgreMaterializedViewCollection extends DbModelCollection<IPostgreMaterializedView> {

    private static final long serialVersionUID = -191619991802259687L;

    public PostgreMaterializedViewCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.MATERIALIZED_VIEW);
    }

}
