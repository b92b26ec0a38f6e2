/*
 * Holds the whole partitioning clause of one table: the partition options, the optional
 * subpartition options, an ordered list of partition definitions and the table name. getCopy asks
 * each part for its own copy, so the result shares no option or definition objects with this
 * instance. equals and hashCode use the table name, both option objects and the definition list,
 * relying on those classes' own equality.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class MySqlPartition extends AbstractModelClause implements IMySqlPartition {
    private static final long serialVersionUID = 8944683623024636968L;
    private MySqlPartitionOptions partitionOptions;
    private MySqlSubPartitionOptions subPartitionOptions;
    /**
     * Final and created once. getPartitionDefinitions hands out this live list, so changes made
     * through it alter this object, and addPartitionDefinition appends in call order.
     */
    private final List<MySqlPartitionDefinition> partitionDefinitions = new ArrayList<>();
    private String tableName;

    /**
     * Null options or a null table name stay null in the copy.
     */
    @Override
    public IMySqlPartition getCopy() {
        MySqlPartition mysqlPartition = new MySqlPartition();
        Optional.ofNullable(this.partitionOptions).ifPresent(v -> mysqlPartition.setPartitionOptions(v.getCopy()));
        Optional.ofNullable(this.subPartitionOptions).ifPresent(v -> mysqlPartition.setSubPartitionOptions(v.getCopy()));
        Optional.ofNullable(this.tableName).ifPresent(v -> mysqlPartition.setTableName(new String(v)));
        // Definitions are copied in list order, which matters because list equality compares
        // position by position.
        partitionDefinitions.forEach(v -> mysqlPartition.addPartitionDefinition(v.getCopy()));
        mysqlPartition.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
        return mysqlPartition;
    }

    /**
     * Dynamic properties are copied by getCopy but play no part here or in hashCode, so two
     * partitions that differ only in those maps compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof MySqlPartition)) return false;

        MySqlPartition mysqlPartition = (MySqlPartition)o;

        return Objects.equals(this.getTableName(), mysqlPartition.getTableName())
                && Objects.equals(this.getPartitionOptions(), mysqlPartition.getPartitionOptions())
                && Objects.equals(this.getSubPartitionOptions(), mysqlPartition.getSubPartitionOptions())
                && Objects.equals(this.getPartitionDefinitions(), mysqlPartition.getPartitionDefinitions());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getTableName(), this.getPartitionDefinitions(), this.getPartitionOptions(),
                this.getSubPartitionOptions());
    }

    @Override
    public MySqlPartitionOptions getPartitionOptions() {
        return partitionOptions;
    }

    public void setPartitionOptions(MySqlPartitionOptions partitionOptions) {
        this.partitionOptions = partitionOptions;
    }

    @Override
    public MySqlSubPartitionOptions getSubPartitionOptions() {
        return subPartitionOptions;
    }

    public void setSubPartitionOptions(MySqlSubPartitionOptions subPartitionOptions) {
        this.subPartitionOptions = subPartitionOptions;
    }

    @Override
    public List<MySqlPartitionDefinition> getPartitionDefinitions() {
        return partitionDefinitions;
    }

    public void addPartitionDefinition(MySqlPartitionDefinition partitionDefinition) {
        this.partitionDefinitions.add(partitionDefinition);
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
