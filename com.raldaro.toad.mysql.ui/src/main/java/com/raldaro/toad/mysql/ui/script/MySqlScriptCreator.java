/*
 * Singleton MySQL script creator. Create scripts use a new MySqlCreateScriptVisitor for each call.
 * Drop, rename, comment and column-definition requests each run a fresh MySQL visitor through
 * DboVisitBroker and read the result back with that visitor's getScript.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.script.DboCommentScriptVisitor;
import com.raldaro.toad.ui.script.DboDropScriptVisitor;
import com.raldaro.toad.ui.script.DboRenameScriptVisitor;
import com.raldaro.toad.ui.script.DefaultScriptCreator;

public class MySqlScriptCreator extends DefaultScriptCreator
{
	/**
	 * The private constructor makes this the only instance, reached through getInstance.
	 */
	private static final MySqlScriptCreator INSTANCE = new MySqlScriptCreator();

	private MySqlScriptCreator()
	{}

	@Override
	protected IDboVisitor createScriptVisitor(ISqlScript script)
	{
		// The visitor is bound to the given script, the shared generator helper and this creator's
		// formatter, which the table visit applies to the whole script.
		return new MySqlCreateScriptVisitor(script, GeneratorProviderHelper.getInstance(), getFormatter());
	}

	public static MySqlScriptCreator getInstance()
	{
		return INSTANCE;
	}

	@Override
	public ISqlScript drop(IDbo dbo, boolean cascade)
	{
		return DboVisitBroker.visit(dbo, new MySqlDropScriptVisitor(cascade), DboDropScriptVisitor::getScript);
	}

	@Override
	public ISqlScript rename(IDbo dbo, String newName)
	{
		return DboVisitBroker.visit(dbo, new MySqlRenameScriptVisitor(newName), DboRenameScriptVisitor::getScript);
	}

	@Override
	public ISqlScript comment(IDbo dbo, String newComment)
	{
		return DboVisitBroker.visit(dbo, new MySqlCommentScriptVisitor(newComment), DboCommentScriptVisitor::getScript);
	}

	public SqlScript columnDefinition(IDbo owner, String columnName, MySqlDbColumnMetaData metaData)
	{
		// Builds the definition script for one named column of the owner from database metadata,
		// using this creator's string chunker.
		return DboVisitBroker.visit(owner, new MySqlColumnScriptVisitor(columnName, metaData, getStringChunker()), MySqlColumnScriptVisitor::getScript);
	}
	@Override
	public Language getLanguage()
	{
		return Language.MYSQL;
	}

}
