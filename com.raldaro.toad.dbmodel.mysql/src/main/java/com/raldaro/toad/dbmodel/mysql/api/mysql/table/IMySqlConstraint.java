package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.IContainedObject;

import java.util.Map;

/**
 * Base interface of MySql constraints.
 */
public interface IMySqlConstraint extends IContainedObject
{
    /**
     * @return name of the table the constraint belongs to
     */
    public String getTableName();

    /**
     * @return a copy of the constraint
     */
    @Override
    public IMySqlConstraint getCopy();

    /**
     * @return constraint properties in a key value pair fashion where the key is the property name and the value is the value
     */
    public Map<String, Object> getConstraintDynamicProperties();

    /**
     * @return constraint type properties in a key value pair fashion where the key is the property name and the value is the value
     */
    public Map<String, Object> getConstraintTypeDynamicProperties();
}
