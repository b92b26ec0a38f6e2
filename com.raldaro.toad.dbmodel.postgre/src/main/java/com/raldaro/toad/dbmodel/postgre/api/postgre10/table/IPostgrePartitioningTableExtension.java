/*
 * Table extension for a partitioned table: it holds a wrapped partitioning type, an ordered list
 * of partitioning key elements and a list of partition tables. Each list changes through a paired
 * add and remove method. UNKNOWN stands beside RANGE, LIST and HASH as a fourth type value, and
 * getCopy narrows its return to this interface.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre10.table;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.ITableExtension;

import java.util.List;

public interface IPostgrePartitioningTableExtension extends ITableExtension, IContainedObject
{
    public static enum PartitioningTypeEnum
    {
        RANGE, LIST, HASH, UNKNOWN
    }

    public IPostgrePartitioningTableExtension getCopy();

    EnumWrapper<PartitioningTypeEnum> getPartitioningType();

    List<IPartitioningKeyElement> getPartitioningKey();

    List<IPostgreTable> getPartitionDefinitions();

    void addPartitionDefinition(IPostgreTable partitionDefinition);

    void removePartitionDefinition(IPostgreTable partitionDefinition);
    
    void addPartitioningKeyElement(IPartitioningKeyElement element);
    
    void removePartitioningKeyElement(IPartitioningKeyElement element);
}
