package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.IModelClause;

/**
 * Represents a MySql linear partition interface.
 **/
public interface IMySqlLinearPartition extends IModelClause
{
    /**
     * Boolean object rather than a primitive, so null can mean the LINEAR flag is not set.
     */
    public Boolean isLinear();
    public void setLinear(final Boolean isLinear);
}
