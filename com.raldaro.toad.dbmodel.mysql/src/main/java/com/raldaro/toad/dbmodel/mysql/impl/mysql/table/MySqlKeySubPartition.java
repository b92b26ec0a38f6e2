/*
 * Holds a KEY subpartition clause with its own column list and algorithm, on top of the state kept
 * in MySqlSubPartitionOptions. getCopy duplicates both its own fields and the inherited ones it
 * reaches. equals and hashCode first defer to the parent and then add algorithm and columns, with
 * canEqual making both sides agree to the comparison.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class MySqlKeySubPartition extends MySqlSubPartitionOptions {
    private static final long serialVersionUID = -539954900769862716L;
    private List<ComparableStringListItem> columnList;
    /**
     * Held here rather than in the parent, because getAlgorithm and setAlgorithm are overridden to
     * read and write this field.
     */
    private BigDecimal algorithm;

    public List<ComparableStringListItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ComparableStringListItem> columnList) {
        this.columnList = columnList;
    }

    @Override
    public BigDecimal getAlgorithm() {
        return algorithm;
    }

    @Override
    public void setAlgorithm(BigDecimal algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public MySqlKeySubPartition getCopy() {
        MySqlKeySubPartition mysqlKeySubPartition = new MySqlKeySubPartition();
        Optional.ofNullable(this.getPartitionNumber()).ifPresent(v -> mysqlKeySubPartition.setPartitionNumber(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.getAlgorithm()).ifPresent(v -> mysqlKeySubPartition.setAlgorithm(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.isLinear()).ifPresent(v -> mysqlKeySubPartition.setLinear(new Boolean(v)));
        mysqlKeySubPartition.setSubPartitionOptionDynamicProperties(new HashMap<>(this.getSubPartitionOptionDynamicProperties()));
        // Each column item is rebuilt from its name alone, so the copy shares no item objects with
        // this instance; a null list stays null.
        Optional.ofNullable(this.columnList).ifPresent(v -> {
            mysqlKeySubPartition.setColumnList(v.stream().map(item -> new ComparableStringListItem(item.getName()))
                    .collect(Collectors.toList()));
        });
        return mysqlKeySubPartition;
    }

    /**
     * Calling canEqual on the other object keeps equality symmetric when a subclass narrows
     * canEqual.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MySqlKeySubPartition))
            return false;

        MySqlKeySubPartition mysqlKeySubPartition = (MySqlKeySubPartition) o;
        return super.equals(mysqlKeySubPartition) && mysqlKeySubPartition.canEqual(this)
                && Objects.equals(this.algorithm, mysqlKeySubPartition.algorithm)
                && Objects.equals(this.columnList, mysqlKeySubPartition.columnList);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), this.algorithm, this.columnList);
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof MySqlKeySubPartition;
    }
}
