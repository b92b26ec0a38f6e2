/*
 * Holds IPostgreFunction objects, the same element type as the function collection, but tags them
 * with TRIGGER_FUNCTION. This keeps trigger functions apart from ordinary functions in the same
 * container.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.collections;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;

public class PostgreTriggerFunctionCollection extends DbModelCollection<IPostgreFunction> {

    private static final long serialVersionUID = 7997780776520677690L;

    public PostgreTriggerFunctionCollection(final IPostgreContainer container) {
        super(container, DatabaseObjectType.TRIGGER_FUNCTION);
    }

}
