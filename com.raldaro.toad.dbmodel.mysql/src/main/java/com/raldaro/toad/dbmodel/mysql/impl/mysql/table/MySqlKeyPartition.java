/*
 * Holds the settings of a KEY partitioning clause: an optional column list and a linear flag, on
 * top of the partition count, algorithm and two dynamic property maps. getCopy builds an
 * independent instance field by field. equals and hashCode read the same six values, so instances
 * equal by content also hash alike.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlColumnSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlLinearPartition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class MySqlKeyPartition extends MySqlPartitionOptions
        implements IMySqlColumnSpecificPartition, IMySqlLinearPartition {
    private static final long serialVersionUID = 8944683623024636968L;
    /**
     * Boxed so that null can mean the flag was never set; getCopy leaves it null in that case, and
     * equals treats two nulls as equal.
     */
    private Boolean isLinear;
    private List<ComparableStringListItem> columnList;

    public List<ComparableStringListItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ComparableStringListItem> columnList) {
        this.columnList = columnList;
    }

    public Boolean isLinear() {
        return isLinear;
    }

    public void setLinear(Boolean isLinear) {
        this.isLinear = isLinear;
    }

    /**
     * Null fields stay null in the copy. The column list and both maps become new containers, but
     * the list items and map values are the same objects as in this instance.
     */
    @Override
    public MySqlKeyPartition getCopy() {
        MySqlKeyPartition mysqlKeyPartition = new MySqlKeyPartition();
        Optional.ofNullable(this.columnList).ifPresent(v -> mysqlKeyPartition.setColumnList(new ArrayList<>(v)));
        Optional.ofNullable(this.isLinear).ifPresent(v -> mysqlKeyPartition.setLinear(new Boolean(v)));
        // Numbers are rebuilt from longValue, so a partition count of 4 becomes a fresh BigDecimal
        // of 4.
        Optional.ofNullable(this.getPartitionNumber()).ifPresent(v -> mysqlKeyPartition.setPartitionNumber(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.getAlgorithm()).ifPresent(v -> mysqlKeyPartition.setAlgorithm(new BigDecimal(v.longValue())));
        mysqlKeyPartition.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
        mysqlKeyPartition.setPartitionOptionDynamicProperties(new HashMap<>(this.getPartitionOptionDynamicProperties()));
        return mysqlKeyPartition;
    }

    /**
     * Final and checks only instanceof MySqlKeyPartition, so any object of this class with equal
     * values compares equal; column lists match only when they are in the same order.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MySqlKeyPartition))
            return false;

        MySqlKeyPartition mysqlKeyPartition = (MySqlKeyPartition) o;
        return Objects.equals(this.getColumnList(), mysqlKeyPartition.getColumnList())
                && Objects.equals(this.isLinear(), mysqlKeyPartition.isLinear())
                && Objects.equals(this.getPartitionNumber(), mysqlKeyPartition.getPartitionNumber())
                && Objects.equals(this.getAlgorithm(), mysqlKeyPartition.getAlgorithm())
                && Objects.equals(this.getDynamicProperties(), mysqlKeyPartition.getDynamicProperties())
                && Objects.equals(this.getPartitionOptionDynamicProperties(), mysqlKeyPartition.getPartitionOptionDynamicProperties());

    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.getColumnList(), this.isLinear, this.getPartitionNumber(),
                this.getAlgorithm(), this.getDynamicProperties(),
                this.getPartitionOptionDynamicProperties());
    }

}
