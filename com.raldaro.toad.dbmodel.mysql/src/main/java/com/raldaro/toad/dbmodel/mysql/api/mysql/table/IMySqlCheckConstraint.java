package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

/**
 * MySql check constraint interface.
 */
public interface IMySqlCheckConstraint extends IMySqlConstraint
{
    /**
     * @return check condition
     */
    public String getCondition();
}
