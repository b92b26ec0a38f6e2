/*
 * Primary key constraint whose state, copying and equality all come from the column-list base; it
 * only supplies its own class to getCopy and canEqual.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgrePrimaryKeyConstraint;

/**
 * PRIMARY KEY constraint of a table.
 */
public class PostgrePrimaryKeyConstraint extends PostgreConstraintWithColumns implements IPostgrePrimaryKeyConstraint {
	private static final long serialVersionUID = 6110934582473519210L;

	public PostgrePrimaryKeyConstraint(final String name, final IContainer container, final String tableName) {
		super(name, container, tableName);
	}

	@Override
	public PostgrePrimaryKeyConstraint getCopy() {
		return copyColumns(new PostgrePrimaryKeyConstraint(getName(), getContainer(), getTableName()));
	}

	@Override
	public boolean canEqual(final Object other) {
		// Narrowing canEqual keeps a primary key unequal to a unique constraint with identical
		// columns and state, since the inherited equals asks the other object's canEqual.
		return other instanceof PostgrePrimaryKeyConstraint;
	}
}
