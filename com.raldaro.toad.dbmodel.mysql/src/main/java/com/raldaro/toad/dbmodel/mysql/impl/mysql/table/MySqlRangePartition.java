/*
 * Holds a RANGE partitioning clause, given by an expression or a column list, together with the
 * partition count, algorithm and dynamic property maps from MySqlPartitionOptions. getCopy yields
 * a detached instance. equals and hashCode draw on the same six values, which keeps the two
 * methods consistent.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlColumnSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlExpressionSpecificPartition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class MySqlRangePartition extends MySqlPartitionOptions
        implements IMySqlColumnSpecificPartition, IMySqlExpressionSpecificPartition {
    private static final long serialVersionUID = 8944683623024636968L;
    private List<ComparableStringListItem> columnList;
    /**
     * Stored as given, with no parsing or check against the column list; either of them may be
     * null.
     */
    private String expression;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public List<ComparableStringListItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ComparableStringListItem> columnList) {
        this.columnList = columnList;
    }

    /**
     * Null fields are skipped and so stay null in the copy. The expression becomes a new string
     * and the numbers are rebuilt through longValue, so a count of 8 gives a new BigDecimal of 8.
     * The column list and both maps are new containers that still hold the original items and
     * values.
     */
    @Override
    public MySqlRangePartition getCopy() {
        MySqlRangePartition mysqlRangePartition = new MySqlRangePartition();
        Optional.ofNullable(this.expression).ifPresent(v -> mysqlRangePartition.setExpression(new String(v)));
        Optional.ofNullable(this.columnList).ifPresent(v -> mysqlRangePartition.setColumnList(new ArrayList<>(v)));
        Optional.ofNullable(this.getPartitionNumber()).ifPresent(v -> mysqlRangePartition.setPartitionNumber(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.getAlgorithm()).ifPresent(v -> mysqlRangePartition.setAlgorithm(new BigDecimal(v.longValue())));
        mysqlRangePartition.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
        mysqlRangePartition.setPartitionOptionDynamicProperties(new HashMap<>(this.getPartitionOptionDynamicProperties()));
        return mysqlRangePartition;
    }

    /**
     * Accepts any MySqlRangePartition, subclasses included, and compares column lists in order, so
     * the same columns listed in a different order make two partitions unequal.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof MySqlRangePartition)) return false;

        MySqlRangePartition mysqlRangePartition = (MySqlRangePartition)o;
        return Objects.equals(this.getExpression(), mysqlRangePartition.getExpression())
                && Objects.equals(this.getColumnList(), mysqlRangePartition.getColumnList())
                && Objects.equals(this.getPartitionNumber(), mysqlRangePartition.getPartitionNumber())
                && Objects.equals(this.getAlgorithm(), mysqlRangePartition.getAlgorithm())
                && Objects.equals(this.getDynamicProperties(), mysqlRangePartition.getDynamicProperties())
                && Objects.equals(this.getPartitionOptionDynamicProperties(), mysqlRangePartition.getPartitionOptionDynamicProperties());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getExpression(), this.getColumnList(), this.getPartitionNumber(), this.getAlgorithm(), this.getDynamicProperties(),
                this.getPartitionOptionDynamicProperties());
    }
}
