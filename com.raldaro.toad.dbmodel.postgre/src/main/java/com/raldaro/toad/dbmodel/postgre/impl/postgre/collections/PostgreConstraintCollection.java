/*
 * Holds the constraints of one Postgre container. The constructor forwards the container and the
 * CONSTRAINT type to DbModelCollection, and this class adds no behaviour beyond that typing.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;

public class PostgreConstraintCollection extends DbModelCollection<IPostgreConstraint> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreConstraintCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.CONSTRAINT);
    }

}
