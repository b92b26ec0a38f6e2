package com.raldaro.toad.dbmodel.mysql.api.mysql.table;

import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionOptions;

import java.util.List;

/*
 * Used to hold details for partitions.
 */
public interface IMySqlPartition extends IModelClause
{
    /**
     * Partition definitions. Represent the subclauses that come after the partition type clauses (range, linear, list)
     */
    public List<MySqlPartitionDefinition> getPartitionDefinitions();

    /**
     * Partition options.
     */
    public MySqlPartitionOptions getPartitionOptions();

    /**
     * Subpartition options are held apart from getPartitionOptions and returned as a concrete
     * implementation type.
     */
    public MySqlSubPartitionOptions getSubPartitionOptions();

    /**
     * Name of the owning table, so a partition clause can be placed without its table object.
     */
    public String getTableName();

    /**
     * Copies are expected to include the definition list and both option objects.
     */
    public IMySqlPartition getCopy();
}
