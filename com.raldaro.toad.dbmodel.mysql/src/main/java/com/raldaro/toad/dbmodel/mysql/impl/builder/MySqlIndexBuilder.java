/*
 * Holds the name, owning container and table name of an index, each required non-null, and turns
 * them into a MySqlIndex when build is called; no other index attributes are set here.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlIndexBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;

import java.util.Objects;

public final class MySqlIndexBuilder implements IMySqlIndexBuilder {
	
	private final IContainer container;
	private final String name;
	private final String tableName;

	public MySqlIndexBuilder(String name, IContainer container, String tableName) {
		this.name = Objects.requireNonNull(name);
		this.container = Objects.requireNonNull(container);
		this.tableName = Objects.requireNonNull(tableName);
	}
	
	@Override
	public IMySqlIndex build() {
		return new MySqlIndex(name, container, tableName);
	}

}
