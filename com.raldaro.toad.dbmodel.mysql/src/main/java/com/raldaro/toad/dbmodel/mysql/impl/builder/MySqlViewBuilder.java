/*
 * Builds MySqlView objects whose name, container and source text are fixed and non-null from
 * construction. Check option, columns, definer and SQL security are optional and can be set
 * through void setters in any order before build.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlViewBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.view.MySqlView;

import java.util.Objects;
import java.util.SortedSet;

public final class MySqlViewBuilder implements IMySqlViewBuilder {

	private final String name;
	private final IContainer container;
	private final String source;
	private CheckOption checkOption;
	private IDefinerClause definer;
	private SqlSecurity security;
	private SortedSet<IMySqlColumn> columns;

	public MySqlViewBuilder(String name, IContainer container, String source) {
		this.name = Objects.requireNonNull(name);
		this.container = Objects.requireNonNull(container);
		this.source = Objects.requireNonNull(source);
	}

	public void checkOption(CheckOption checkOption) {
		this.checkOption = checkOption;
	}

	/**
	 * The sorted set is kept by reference, not copied, until build passes it on.
	 */
	public void columns(SortedSet<IMySqlColumn> columns) {
		this.columns = columns;
	}

	public void definer(IDefinerClause definer) {
		this.definer = definer;
	}

	public void security(SqlSecurity security) {
		this.security = security;
	}

	@Override
	public IMySqlView build() {
		// Every optional setter on the view is called even when its value was never set, so unset
		// values reach the view as null.
		MySqlView view = new MySqlView(name, container, source);
		
		view.setCheckOption(checkOption);
		view.setColumns(columns);
		view.setDefiner(definer);
		view.setSqlSecurity(security);
		
		return view;
	}

}
