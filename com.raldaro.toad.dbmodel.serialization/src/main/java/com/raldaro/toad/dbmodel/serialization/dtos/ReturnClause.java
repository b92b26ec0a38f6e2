/*
 * Holds the parameters of a return clause and its properties, which are typed by an interface so
 * that any implementation can be attached.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ReturnClause  extends AbstractDto {

    /**
     * Null until setParams is called; the array is kept by reference.
     */
    private RoutineParameter[] params;
    private IReturnClauseProperties properties;

    public void setParams(RoutineParameter[] params) {
        this.params = params;
    }

    public RoutineParameter[] getParams() {
        return params;
    }

    public IReturnClauseProperties getProperties() {
        return properties;
    }

    public void setProperties(
            IReturnClauseProperties properties) {
        this.properties = properties;
    }

}
