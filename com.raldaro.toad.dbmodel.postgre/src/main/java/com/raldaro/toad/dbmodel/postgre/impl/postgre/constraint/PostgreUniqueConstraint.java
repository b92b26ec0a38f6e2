/*
 * Unique constraint whose state, copying and equality come from the column-list base; only getCopy
 * and canEqual name this class.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreUniqueConstraint;

/**
 * UNIQUE constraint of a table.
 */
public class PostgreUniqueConstraint extends PostgreConstraintWithColumns implements IPostgreUniqueConstraint {
	private static final long serialVersionUID = -2994370722118263166L;

	public PostgreUniqueConstraint(final String name, final IContainer container, final String tableName) {
		super(name, container, tableName);
	}

	@Override
	public PostgreUniqueConstraint getCopy() {
		return copyColumns(new PostgreUniqueConstraint(getName(), getContainer(), getTableName()));
	}

	@Override
	public boolean canEqual(final Object other) {
		// The inherited equals calls the other object's canEqual, so this check keeps unique
		// constraints unequal to primary keys with the same columns.
		return other instanceof PostgreUniqueConstraint;
	}
}
