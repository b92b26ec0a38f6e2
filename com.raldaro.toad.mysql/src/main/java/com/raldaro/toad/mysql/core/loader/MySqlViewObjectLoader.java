/*
 * Refreshes one view from the server. doReload runs the view-object query keyed by the parent's
 * name and the view's name. It copies VIEW_DEFINITION into the view's query and CHECK_OPTION into
 * its restriction type, then reports whether any row came back.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlView;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Reloads the definition and check option of a single MySQL view
 *
 */
public class MySqlViewObjectLoader extends SqlDbObjectLoader<MySqlView> {
	private static String MYSQL_VIEW_OBJECT_QID = "MYSQL_VIEW_OBJECT";

	public boolean doReload(MySqlView view, IExecutorPool executorPool, ProgressWatcher progressWatcher) throws InterruptedException {
		MetadataDataset metadataDataSet = executorPool.fetchMetadata(
			new Executable(MySqlQueryLibrary.query(MYSQL_VIEW_OBJECT_QID), new Object[] {view.getParent().getName(), view.getName()}),
			ExecutorOperationPriority.BACKGROUD_LOADING,
			progressWatcher
		);

		while (metadataDataSet.next()) {
			progressWatcher.checkProgress();

			String query = metadataDataSet.getString("VIEW_DEFINITION");
			// A null column becomes an empty string, so these fields are set to text rather than
			// null; if several rows arrive, the last one wins.
			view.setQuery(query == null ? "" : query);

			String restriction = metadataDataSet.getString("CHECK_OPTION");
			view.setRestrictionType(restriction == null ? "" : restriction);
		}

		// With zero rows the loop never runs, the view keeps its earlier values, and false is
		// returned.
		return metadataDataSet.getRowCount() > 0;
	}
}
