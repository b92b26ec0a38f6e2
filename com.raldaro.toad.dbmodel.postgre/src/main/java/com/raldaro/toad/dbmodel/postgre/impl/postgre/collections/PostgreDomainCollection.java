/*
 * Typed collection of domains for one Postgre container. The constructor forwards the container
 * and the DOMAIN type to DbModelCollection, which supplies all remaining behaviour.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;

public class PostgreDomainCollection extends DbModelCollection<IPostgreDomain> {

    private static final long serialVersionUID = 3236046826788555819L;

    public PostgreDomainCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.DOMAIN);
    }

}
