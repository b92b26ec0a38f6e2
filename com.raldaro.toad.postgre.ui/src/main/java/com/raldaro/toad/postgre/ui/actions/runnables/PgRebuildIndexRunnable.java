/*
 * Rebuilds PostgreSQL indexes for the shared index-rebuild runnable: each index handed to rebuild
 * fills the PG_REBUILD_INDEX query from the query library with its script name, the script runs on
 * the index's connector executor pool at statement-execution priority, and success is reported
 * only when the script recorded no execution exception.
 */
package com.raldaro.toad.postgre.ui.actions.runnables;

import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.ui.actions.runnables.AbstractRebuildIndexRunnable;

import java.util.List;

public final class PgRebuildIndexRunnable extends AbstractRebuildIndexRunnable<PgIndex> {

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.raldaro.toad.ui.actions.runnables.AbstractRebuildIndexRunnable#AbstractRebuildIndexRunnable
	 * (java.util.List, java.util.List)
	 */
	public PgRebuildIndexRunnable(List<PgIndex> dbos, List<IDboCollection<PgIndex>> collectionsToRefresh) {
		super(dbos, collectionsToRefresh);
	}

	public PgRebuildIndexRunnable(List<PgIndex> dbos) {
		super(dbos);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.raldaro.toad.ui.actions.runnables.AbstractRebuildIndexRunnable#rebuild(com.raldaro.toad
	 * .model.IIndex)
	 */
	@Override
	protected boolean rebuild(IIndex index) {
		SqlScript script = new SqlScript();
		// The cast to PgIndex below relies on every index passed in matching the class's type
		// parameter.
		script.append(PgQueryLibrary.query("PG_REBUILD_INDEX",
				index.getScriptName(true)));
		((PgIndex) index).getConnector().getExecutorPool()
				.execute(script.getCommands(), logSource,
						ExecutorOperationPriority.STATEMENT_EXECUTION);
		return !script.hasExecutionException();
	}
}
