package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;

/**
 * Creates the COMMENT scripts for an Postgre object defined on a table.
 */
public class CommentOnTableClauseGenerator extends CommentClauseGenerator
{
	private final String tableName;

	/**
	 * Constructor for a specific table.
	 *
	 * @param tableName the table name.
	 */
	public CommentOnTableClauseGenerator(String tableName)
	{
		this.tableName = tableName;
	}

	/**
	 * Table-level objects are named as the object name, ON, then the table. Only the table is
	 * qualified with the container; the object name never is.
	 */
	@Override
	protected void appendName(IContainedObject clause, boolean generateParent, PostgreScriptBuilder builder)
	{
		appendName(builder, getName(clause));
		builder.appendKeyword("ON");
		if (generateParent)
		{
			appendName(builder, clause.getContainer().getName(), tableName);
		}
		else
		{
			appendName(builder, tableName);
		}
	}
}
