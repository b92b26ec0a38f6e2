/*
 * Builds rename scripts for MySQL columns, indexes, users, routines and triggers, storing the
 * result in the inherited script field. Every visit except one for a loaded trigger first replaces
 * that field with a fresh SqlScript, so only the latest rename is kept. Indexes, users and
 * routines get statements from named MySqlQueryLibrary templates filled with the old and new
 * names. A column is renamed on one of two loaded copies of its owning table, and the inherited
 * difference-script code compares the copies under the settings defined here.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.wrappers.IObjectWrapper;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.detail.MySqlTriggerDetail;
import com.raldaro.toad.mysql.model.detail.visitor.IMySqlTriggerDetailVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.ui.script.DboRenameScriptVisitor;

import java.text.MessageFormat;
import java.util.Optional;

public class MySqlRenameScriptVisitor extends DboRenameScriptVisitor implements IColumnVisitor, IMySqlIndexVisitor, IRoutineVisitor, IMySqlTriggerDetailVisitor, IMySqlUserVisitor
{
	/**
	 * These are lookup keys for MySqlQueryLibrary, not SQL text.
	 */
	private static final String  MYSQL_RENAME_ROUTINE          = "MYSQL_RENAME_ROUTINE";
	private static final String  MYSQL_RENAME_ROUTINE_IN_PRIVS = "MYSQL_RENAME_ROUTINE_IN_PRIVS";
	private static final String  MYSQL_RENAME_USER             = "MYSQL_RENAME_USER";
	private static final String  RENAME_INDEX                  = "RENAME_INDEX";																										//$NON-NLS-1$

	public MySqlRenameScriptVisitor(String newName)
	{
		super(newName);
	}

	@Override
	protected CompareSettings createCompareSettings()
	{
		// The inherited difference script compares table copies with definer clauses ignored and
		// strict column matching.
		MySqlCompareSettings mySqlCompareSettings = new MySqlCompareSettings();
		mySqlCompareSettings.setIgnoreDefinerClause(true);
		mySqlCompareSettings.setColumnMatching(CompareSettings.ColumnMatching.STRICT);
		return mySqlCompareSettings;
	}

	@Override
	public void visit(IColumn column)
	{
		// Resetting first means an unchanged name returns an empty script rather than stale text.
		script = new SqlScript();
		if (newName.equals(column.getName()))
		{
			return;
		}
		// The column must have an owner whose detail is an IObjectWrapper; a missing owner becomes
		// null here.
		IDbo owner = OwnerableHelper.findOwner(column).orElse(null);
		IObjectWrapper detail = (IObjectWrapper) owner.getDetail();
		// The second createWrapped call supplies the target. The column is renamed only on the
		// target, and comparing source with target produces the script.
		Object wrapped = detail.createWrapped();
		if (wrapped instanceof IMySqlTable)
		{
			IMySqlTable sourceObject = (IMySqlTable) wrapped;
			IMySqlTable targetObject = (IMySqlTable) detail.createWrapped();
			script = new SqlScript();
			// Only the first column with the old name is renamed; if none matches, the target is
			// left unchanged.
			targetObject.getColumns().stream().filter(c -> c.getName().equals(column.getName())).findFirst().ifPresent(c -> c.setName(newName));
			createDifferenceScript(sourceObject, targetObject);
		}
	}

	@Override
	public void visit(IMySqlIndex dbo)
	{
		script = new SqlScript();
		// Falls back to an empty owner name when the index has no owner. The template receives the
		// owner, the old index name and the new name run through makeScriptName, in that order.
		String ownerName = OwnerableHelper.findOwner(dbo).flatMap(o -> Optional.of(o.getScriptName(true))).orElse(""); //$NON-NLS-1$
		String renameStatement = MessageFormat.format(MySqlQueryLibrary.query(MySqlRenameScriptVisitor.RENAME_INDEX), ownerName, dbo.getScriptName(false), MySqlTextHelper.getInstance().makeScriptName(
				newName));
		script.append(renameStatement);
	}

	@Override
	public void visit(IMySqlUser user)
	{
		script = new SqlScript();
		// newName is split by parseUserNameHost; element 0 is used as the user name and element 1
		// as the host.
		String[] nameHostParts = MySqlUserUtils.parseUserNameHost(newName);
		script.append(MySqlQueryLibrary.query(MySqlRenameScriptVisitor.MYSQL_RENAME_USER, user.getScriptName(false), MySqlUserUtils.makeScriptName(user.getTextHelper(), nameHostParts[0], nameHostParts[1])));
	}

	@Override
	public void visit(IRoutine routine)
	{
		script = new SqlScript();
		// Renaming to the current name yields an empty script.
		if (newName.equals(routine.getName()))
		{
			return;
		}
		// Two statements are produced, one for the routine itself and one for its privileges. Both
		// use the argument order new name, parent name, old name, type.
		script.append(MySqlQueryLibrary.query(MySqlRenameScriptVisitor.MYSQL_RENAME_ROUTINE, newName, routine.getParentName(), routine.getName(), routine.getType()));
		script.append(MySqlQueryLibrary.query(MySqlRenameScriptVisitor.MYSQL_RENAME_ROUTINE_IN_PRIVS, newName, routine.getParentName(), routine.getName(), routine.getType()));
	}

	@Override
	public void visit(MySqlTriggerDetail detail)
	{
		// A loaded MySqlTrigger goes with its copy to the inherited makeScript. Anything else,
		// null included, leaves an empty script.
		Object wrapped = detail.loadWrapped();
		if (wrapped instanceof MySqlTrigger)
		{
			makeScript((MySqlTrigger) wrapped, ((MySqlTrigger) wrapped).getCopy());
		}
		else
		// Trigger is missing
		{
			script = new SqlScript();
		}
	}
}
