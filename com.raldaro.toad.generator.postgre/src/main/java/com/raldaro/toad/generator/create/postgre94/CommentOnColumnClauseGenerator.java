package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;

/**
 * Creates the COMMENT scripts for an Postgre column.
 */
public class CommentOnColumnClauseGenerator extends CommentClauseGenerator
{
	private final String tableName;

	/**
	 * Constructor for a specific table.
	 *
	 * @param tableName the table name.
	 */
	public CommentOnColumnClauseGenerator(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * The column path is table then column, with the container name prefixed only when the parent
	 * is requested, e.g. schema.tbl.col.
	 */
	@Override
	protected void appendName(IContainedObject clause, boolean generateParent, PostgreScriptBuilder builder)
	{
		if (generateParent)
		{
			appendName(builder, clause.getContainer().getName(), tableName, getName(clause));
		}
		else
		{
			appendName(builder, tableName, getName(clause));
		}
	}
}
