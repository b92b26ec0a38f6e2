/*
 * Holds one partition definition: a named set of storage options inherited from
 * MySqlSubPartitionDefinition, plus an expression, a value list and an ordered list of
 * subpartition definitions. getCopy rebuilds every inherited option, the own fields and each
 * subpartition. equals and hashCode combine the parent's result with the three own fields, using
 * canEqual so the comparison holds from both sides.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class MySqlPartitionDefinition extends MySqlSubPartitionDefinition {
    private static final long serialVersionUID = 8944683623024636968L;
    /**
     * Final and filled only through addSubPartitonsDef, which accepts the concrete
     * MySqlSubPartitionDefinition even though the list is typed by the interface;
     * getSubPartitionsDef returns the live list.
     */
    private final List<IMySqlSubPartitionDefinition> subPartitonsDef = new ArrayList<>();
    private String expr;
    /**
     * May be null, which differs from an empty list in equals, where null matches only null.
     */
    private List<String> valueList;

    public MySqlPartitionDefinition(String name) {
        super(name);
    }

    @Override
    public MySqlPartitionDefinition getCopy() {
        MySqlPartitionDefinition mysqlPartitionDefinition = new MySqlPartitionDefinition(new String(this.getName()));
        Optional.ofNullable(this.getMaxRows()).ifPresent(v -> mysqlPartitionDefinition.setMaxRows(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.getMinRows()).ifPresent(v -> mysqlPartitionDefinition.setMinRows(new BigDecimal(v.longValue())));
        Optional.ofNullable(this.getComment()).ifPresent(v -> mysqlPartitionDefinition.setComment(new String(v)));
        Optional.ofNullable(this.getTablespaceName()).ifPresent(v -> mysqlPartitionDefinition.setTablespaceName(new String(v)));
        Optional.ofNullable(this.getEngine()).ifPresent(v -> mysqlPartitionDefinition.setEngine(new String(v)));
        Optional.ofNullable(this.getNodegroup()).ifPresent(v -> mysqlPartitionDefinition.setNodegroup(new String(v)));
        Optional.ofNullable(this.getDataDirectory()).ifPresent(v -> mysqlPartitionDefinition.setDataDirectory(new String(v)));
        Optional.ofNullable(this.getIndexDirectory()).ifPresent(v -> mysqlPartitionDefinition.setIndexDirectory(new String(v)));
        Optional.ofNullable(this.expr).ifPresent(v -> mysqlPartitionDefinition.setExpr(new String(this.expr)));
        // The new list holds the same strings; because strings are immutable, the copy is still
        // independent.
        Optional.ofNullable(this.valueList).ifPresent(v -> mysqlPartitionDefinition.setValueList(new ArrayList<>(valueList)));
        // Each subpartition is copied through its own getCopy, and the order is kept.
        this.subPartitonsDef.forEach(subPartitionDef -> mysqlPartitionDefinition.addSubPartitonsDef(subPartitionDef.getCopy()));
        return mysqlPartitionDefinition;
    }

    public String getExpr() {
        return expr;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public List<IMySqlSubPartitionDefinition> getSubPartitionsDef() {
        return subPartitonsDef;
    }

    public void addSubPartitonsDef(MySqlSubPartitionDefinition subpartitonsDef) {
        this.subPartitonsDef.add(subpartitonsDef);
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof MySqlPartitionDefinition;
    }

    @Override
    public final boolean equals(Object rhs) {
        // The same-instance shortcut skips the field comparisons, including the walk over every
        // subpartition.
        if(this == rhs) return true;
        if(!(rhs instanceof MySqlPartitionDefinition)) return false;

        MySqlPartitionDefinition mysqlPartitionDefinition = (MySqlPartitionDefinition)rhs;
        return super.equals(mysqlPartitionDefinition) && mysqlPartitionDefinition.canEqual(this)
                && Objects.equals(this.expr, mysqlPartitionDefinition.expr)
                && Objects.equals(this.subPartitonsDef, mysqlPartitionDefinition.subPartitonsDef)
                && Objects.equals(this.valueList, mysqlPartitionDefinition.valueList);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), this.expr, this.subPartitonsDef, this.valueList);
    }
}
