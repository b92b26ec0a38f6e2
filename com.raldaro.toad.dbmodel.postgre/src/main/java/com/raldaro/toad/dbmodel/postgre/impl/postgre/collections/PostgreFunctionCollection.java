/*
 * Typed collection of functions for one Postgre container. The constructor forwards the container
 * and the FUNCTION type to DbModelCollection, which provides every other operation.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;

public class PostgreFunctionCollection extends DbModelCollection<IPostgreFunction> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreFunctionCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.FUNCTION);
    }

}
