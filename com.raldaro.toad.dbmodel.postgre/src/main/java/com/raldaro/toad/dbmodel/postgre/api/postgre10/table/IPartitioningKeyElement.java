/*
 * Describes one element of a partitioning key: a value string, a collation and an operator class
 * returned as Optional values, an order number set through setOrder, and a copy method.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10.table;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.Optional;

public interface IPartitioningKeyElement extends IModelClause, IArrangeableObject
{
    public String getValue();

    public void setValue(String value);

    public Optional<String> getCollation();

    public void setCollation(String collation);

    public Optional<String> getOperatorClass();

    public void setOperatorClass(String operatorClass);

    public IPartitioningKeyElement getCopy();

    void setOrder(int order);
}
