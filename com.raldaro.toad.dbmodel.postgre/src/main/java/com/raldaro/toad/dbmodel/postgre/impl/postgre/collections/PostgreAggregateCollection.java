/*
 * Typed collection of aggregates for one Postgre container. Its only code is the constructor,
 * which passes the owning container and the AGGREGATE type to DbModelCollection; all other
 * behaviour is inherited.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;

public class PostgreAggregateCollection extends DbModelCollection<IPostgreAggregate> {

    private static final long serialVersionUID = -4923101296770303491L;

    public PostgreAggregateCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.AGGREGATE);
    }

}
