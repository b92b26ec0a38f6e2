/*
 * Holds a primary key as a unique constraint with a name, container, table name and columns, and
 * adds no state of its own. getCopy and the equality methods build on the MySqlUniqueConstraint
 * behaviour, with canEqual tying equality to this class.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPrimaryKeyConstraint;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MySqlPrimaryKeyConstraint extends MySqlUniqueConstraint implements IMySqlPrimaryKeyConstraint {
    private static final long serialVersionUID = 4421733706738436811L;

    public MySqlPrimaryKeyConstraint(String name, IContainer container, String tableName, List<ComparableStringListItem> columns) {
        super(name, container, tableName, columns);
    }

    /**
     * The column list passed to the constructor is the same one this instance returns from
     * getColumns.
     */
    @Override
    public IMySqlPrimaryKeyConstraint getCopy() {
        MySqlPrimaryKeyConstraint mysqlPrimaryKeyConstraint =
                new MySqlPrimaryKeyConstraint(this.getName(), this.getContainer(), this.getTableName(), this.getColumns());
        // Clearing first makes the copy's original columns exactly this instance's, whatever the
        // constructor may have put there.
        mysqlPrimaryKeyConstraint.getOriginalColumns().clear();
        mysqlPrimaryKeyConstraint.getOriginalColumns().addAll(this.getOriginalColumns());
        mysqlPrimaryKeyConstraint.setConstraintTypeDynamicProperties(new HashMap<>(this.getConstraintTypeDynamicProperties()));
        mysqlPrimaryKeyConstraint.setConstraintDynamicProperties(new HashMap<>(this.getConstraintDynamicProperties()));
        return mysqlPrimaryKeyConstraint;
    }

    @Override
    public final boolean equals(Object o) {
        if(!(o instanceof MySqlPrimaryKeyConstraint)) return false;

        MySqlPrimaryKeyConstraint mysqlPrimaryKeyConstraint = (MySqlPrimaryKeyConstraint)o;

        if(!mysqlPrimaryKeyConstraint.canEqual(this)) return false;

        if(!super.equals(mysqlPrimaryKeyConstraint)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Wrapping the parent hash in Objects.hash gives 31 plus that hash, so a parent hash of 10
        // yields 41.
        return Objects.hash(super.hashCode());
    }

    @Override
    public boolean canEqual(Object o) {
        return o instanceof MySqlPrimaryKeyConstraint;
    }
}
