/*
 * Holds a table's name and owning container, both checked for null on construction, and creates a
 * MySqlTable from them in build.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlTableBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;

import java.util.Objects;

public final class MySqlTableBuilder implements IMySqlTableBuilder {
	
	private final IContainer container;
	private final String name;

	public MySqlTableBuilder(String name, IContainer container) {
		// The container is checked first, so when both arguments are null the exception comes from
		// the container check.
		Objects.requireNonNull(container);
		Objects.requireNonNull(name);
		
		this.container = container;
		this.name = name;
	}
	
	@Override
	public IMySqlTable build() {
		return new MySqlTable(name, container);
	}

}
