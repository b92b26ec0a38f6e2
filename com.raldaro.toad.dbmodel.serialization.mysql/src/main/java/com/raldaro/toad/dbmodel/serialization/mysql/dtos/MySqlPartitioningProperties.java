package com.raldaro.toad.dbmodel.serialization.mysql.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.PartitioningProperties;

/**
 * Class represents MySql specific partitioning properties
 */
public class MySqlPartitioningProperties extends PartitioningProperties {
    /**
     * This is a primitive int, so an unset partition count reads as 0.
     */
    private int partitonsCount;
    /**
     * This is a primitive boolean, so an unset value reads as false.
     */
    private boolean linear;

    /**
     * @return number of partitions
     */
    public int getPartitonsCount() {
        return partitonsCount;
    }

    /**
     * @param partitonsCount number of partitions to set
     */
    public void setPartitonsCount(int partitonsCount) {
        this.partitonsCount = partitonsCount;
    }

    /**
     * @return linear value
     */
    public boolean isLinear() {
        return linear;
    }

    /**
     * @param liner linear value to set
     */
    public void setLinear(boolean liner) {
        this.linear = liner;
    }

}
