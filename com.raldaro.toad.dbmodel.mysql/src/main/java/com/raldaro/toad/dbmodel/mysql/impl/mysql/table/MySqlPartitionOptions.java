/*
 * Abstract base for partitioning schemes. It holds the partition count, the algorithm and a
 * dynamic property map shared by every subclass, and leaves getCopy to each subclass to return its
 * own type.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public abstract class MySqlPartitionOptions extends AbstractModelClause {
    private static final long serialVersionUID = 8944683623024636968L;
    /**
     * Both numeric fields start as non-null values, 0 and 2, so a fresh instance has them set
     * until a setter passes null; subclass copies carry them over.
     */
    private BigDecimal partitionNumber = new BigDecimal(0);
    private Map<String, Object> partitionOptionDynamicProperties = new HashMap<>();
    private BigDecimal algorithm = new BigDecimal(2);

    public BigDecimal getPartitionNumber() {
        return partitionNumber;
    }

    public void setPartitionNumber(BigDecimal partitionNumber) {
        this.partitionNumber = partitionNumber;
    }

    public Map<String, Object> getPartitionOptionDynamicProperties()
    {
        return partitionOptionDynamicProperties;
    }

    public void setPartitionOptionDynamicProperties(Map<String, Object> partitionOptionDynamicProperties)
    {
        this.partitionOptionDynamicProperties = partitionOptionDynamicProperties;
    }

    public BigDecimal getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(BigDecimal algorithm) {
        this.algorithm = algorithm;
    }

    public abstract MySqlPartitionOptions getCopy();
}
