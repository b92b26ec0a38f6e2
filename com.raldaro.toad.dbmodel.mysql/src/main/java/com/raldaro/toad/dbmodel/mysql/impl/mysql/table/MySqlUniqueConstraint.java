/*
 * Represents a unique constraint over an ordered list of column items, keeping a second list of
 * the columns it was created with. The constructor fills both lists from the same input, and only
 * columns grows through addColumn, so the two can drift apart; equals, hashCode and getCopy all
 * carry both lists.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.table;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class MySqlUniqueConstraint extends MySqlConstraint implements IMySqlUniqueConstraint {
	private final List<ComparableStringListItem> columns = new ArrayList<>();
	private final List<ComparableStringListItem> originalColumns = new ArrayList<>();
	
	private static final long serialVersionUID = 4421733706738436811L;

	public MySqlUniqueConstraint(String name, IContainer container, String tableName, List<ComparableStringListItem> columnList) {
		super(name, container, tableName);
		// The two fields are separate ArrayLists, so a later addColumn changes columns but not
		// originalColumns; a null columnList makes addAll throw NullPointerException.
		this.columns.addAll(columnList);
		this.originalColumns.addAll(columnList);
	}
	
	@Override
	public IMySqlUniqueConstraint getCopy() {
		// Built from the current columns; the copy's originalColumns are then replaced with this
		// constraint's originals. The column items themselves are shared.
		final MySqlUniqueConstraint copy = new MySqlUniqueConstraint(
				this.getName(),
				this.getContainer(),
				this.getTableName(),
				this.getColumns()
				);
		copy.originalColumns.clear();
		copy.originalColumns.addAll(this.originalColumns);
		
		// Both dynamic property maps go into new HashMaps, so adding or removing keys on the copy
		// stays local.
		copy.setConstraintTypeDynamicProperties(new HashMap<>(getConstraintTypeDynamicProperties()));
		copy.setConstraintDynamicProperties(new HashMap<>(getConstraintDynamicProperties()));
		
		return copy;
	}

	@Override
	public List<ComparableStringListItem> getColumns() {
		return columns;
	}

	public void addColumn(ComparableStringListItem column) {
		this.columns.add(column);
	}
	
    @Override
    public List<ComparableStringListItem> getOriginalColumns() {
        return originalColumns;
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof MySqlUniqueConstraint) {
            final MySqlUniqueConstraint other = (MySqlUniqueConstraint) that;
            // Both lists are compared in order, so the same columns in a different sequence make
            // two constraints unequal.
            return (other.canEqual(this) &&
                super.equals(other) &&
                Objects.equals(this.columns, other.columns) &&
                Objects.equals(this.originalColumns, other.originalColumns));
        } else {
            return false;
        }    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), columns, originalColumns);
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof MySqlUniqueConstraint;
    }
}
