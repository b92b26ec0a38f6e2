/*
 * Holds a LIST partitioning clause, given either by an expression or by a column list, plus the
 * partition count, algorithm and dynamic property maps kept by MySqlPartitionOptions. getCopy
 * produces a separate instance with new containers. equals and hashCode are built from the same
 * six values, so instances equal by content hash the same.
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

public class MySqlListPartition extends MySqlPartitionOptions
        implements IMySqlColumnSpecificPartition, IMySqlExpressionSpecificPartition {
    private static final long serialVersionUID = 8944683623024636968L;
    private List<ComparableStringListItem> columnList;
    /**
     * Free text held as given; nothing in this class checks it against the column list or requires
     * either of them to be set.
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
     * Fields that are null stay null in the copy. The string and the numbers become new objects,
     * with numbers rebuilt through longValue, so a count of 3 yields a new BigDecimal of 3. The
     * column list and both maps are new containers holding the same items and values.
     */
    @Override
    public MySqlListPartition getCopy() {
        MySqlListPartition mysqlListPartition = new MySqlListPartition();
        Optional.ofNullable(this.expression).ifPresent(v -> mysqlListPartition.setExpression(new String(v)));
        Optional.ofNullable(this.columnList).ifPresent(v -> mysqlListPartition.setColumnList(new ArrayList<>(v)));
        Optional.ofNullable(this.getPartitionNumber()).ifPresent(v -> mysqlListPartition.setPartitionNumber(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.getAlgorithm()).ifPresent(v -> mysqlListPartition.setAlgorithm(new BigDecimal(v.longValue())));
        mysqlListPartition.setDynamicProperties(new HashMap<>(this.getDynamicProperties()));
        mysqlListPartition.setPartitionOptionDynamicProperties(new HashMap<>(this.getPartitionOptionDynamicProperties()));
        return mysqlListPartition;
    }

    /**
     * Not final, and it matches any MySqlListPartition, subclasses included, whose six values are
     * equal; column lists are compared in order.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MySqlListPartition))
            return false;

        MySqlListPartition mysqlListPartition = (MySqlListPartition) o;
        return Objects.equals(this.getExpression(), mysqlListPartition.getExpression())
                && Objects.equals(this.getColumnList(), mysqlListPartition.getColumnList())
                && Objects.equals(this.getPartitionNumber(), mysqlListPartition.getPartitionNumber())
                && Objects.equals(this.getAlgorithm(), mysqlListPartition.getAlgorithm())
                && Objects.equals(this.getDynamicProperties(), mysqlListPartition.getDynamicProperties())
                && Objects.equals(this.getPartitionOptionDynamicProperties(), mysqlListPartition.getPartitionOptionDynamicProperties());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.getExpression(), this.getColumnList(), this.getPartitionNumber(), this.getAlgorithm(), this.getDynamicProperties(),
                this.getPartitionOptionDynamicProperties());
    }
}
