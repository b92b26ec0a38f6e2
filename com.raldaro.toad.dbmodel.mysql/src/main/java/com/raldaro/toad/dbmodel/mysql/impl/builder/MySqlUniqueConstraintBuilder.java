/*
 * Collects the name, container, table name and column list of a unique constraint, each required
 * non-null at construction, and creates a MySqlUniqueConstraint from them in build.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlUniqueConstraintBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlUniqueConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlUniqueConstraint;

import java.util.List;
import java.util.Objects;

public final class MySqlUniqueConstraintBuilder implements IMySqlUniqueConstraintBuilder {

	private final IContainer container;
	private final String tableName;
	private final List<ComparableStringListItem> columns;
	private final String name;
	
	public MySqlUniqueConstraintBuilder(
			String name, IContainer container, String tableName, List<ComparableStringListItem> columns) {
		this.name = Objects.requireNonNull(name);
		this.container = Objects.requireNonNull(container);
		this.tableName = Objects.requireNonNull(tableName);
		// The column list is stored as given rather than copied here, so edits made to it before
		// build are in the list the constraint receives.
		this.columns = Objects.requireNonNull(columns);
	}

	@Override
	public IMySqlUniqueConstraint build() {
		return new MySqlUniqueConstraint(name, container, tableName, columns);
	}

}
