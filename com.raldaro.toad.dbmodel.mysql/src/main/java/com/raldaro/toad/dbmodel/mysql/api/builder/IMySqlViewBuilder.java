/*
 * Declares the view builder, whose setters for definer, SQL security, check option and columns
 * return void, so each setting is a separate statement before build returns the MySQL view.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.dbmodel.api.builder.IObjectBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.dbmodel.mysql.api.mysql.clauses.IDefinerClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;

import java.util.SortedSet;

public interface IMySqlViewBuilder extends IObjectBuilder {

	@Override
	public IMySqlView build();

	public void definer(IDefinerClause definer);
	public void security(SqlSecurity security);
	public void checkOption(CheckOption checkOption);
	
	/**
	 * Columns come as a SortedSet, so their order follows the set's ordering rather than the order
	 * in which they were added.
	 */
	public void columns(SortedSet<IMySqlColumn> columns);
	
}
