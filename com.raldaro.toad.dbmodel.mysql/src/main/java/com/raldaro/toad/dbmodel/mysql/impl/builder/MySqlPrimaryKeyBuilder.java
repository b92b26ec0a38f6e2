/*
 * Collects what a primary-key constraint needs: its name, container, table name and column list.
 * The constructor rejects null for each, and build creates a MySqlPrimaryKeyConstraint from them.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlPrimaryKeyBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPrimaryKeyConstraint;

import java.util.List;
import java.util.Objects;

public final class MySqlPrimaryKeyBuilder implements IMySqlPrimaryKeyBuilder {
	
	private final String name;
	private final List<ComparableStringListItem> columns;
	private final IContainer container;
	private final String tableName;

	public MySqlPrimaryKeyBuilder(String name, IContainer container, String tableName, List<ComparableStringListItem> columns) {
		this.name = Objects.requireNonNull(name);
		this.container = Objects.requireNonNull(container);
		this.tableName = Objects.requireNonNull(tableName);

		// The list reference itself is stored, not copied, so changes the caller makes to it
		// before build are part of the list passed to the constraint.
		this.columns = Objects.requireNonNull(columns);
	}
	
	@Override
	public IMySqlPrimaryKeyConstraint build() {
		return new MySqlPrimaryKeyConstraint(name, container, tableName, columns);
	}

}
