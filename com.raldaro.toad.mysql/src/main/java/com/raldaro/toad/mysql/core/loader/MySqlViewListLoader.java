/*
 * Fills a view collection. getMetadataDataset runs the view-list query with the parent's name as
 * its only argument. loadFromMetadataDataset turns each returned row into a view named from the
 * name column, with its query taken from VIEW_DEFINITION. All views share the collection's parent
 * and structure definition.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.MySqlView;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Loads a list of views from the database into the MySQL database model
 *
 */
public class MySqlViewListLoader extends ManagedSqlDboListLoader<IMySqlView> {
	/**
	 * Key of the view-list query in the MySQL query library.
	 */
	private static String MYSQL_VIEW_LIST_QID = "MYSQL_VIEW_LIST";

	public void loadFromMetadataDataset(IDboCollection<IMySqlView> coll, MetadataDataset metadateDataSet, ProgressWatcher progressWatcher) throws InterruptedException {
		IDboCollection<IMySqlView> destinationCollection = coll;
		IDbo parent = destinationCollection.getParent();

		while (metadateDataSet.next()) {
			// The watcher is consulted before each view is built, so progress handling can act
			// between rows.
			progressWatcher.checkProgress();

			IMySqlView view = new MySqlView(parent, destinationCollection.getDbStructDef(), metadateDataSet.getString("name"));
			view.setQuery(metadateDataSet.getString("VIEW_DEFINITION"));

			destinationCollection.put(view);
		}
	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlView> destinationCollection, IExecutorPool metadataExecutorPool, ProgressWatcher progressWatcher) throws InterruptedException {
		IDbo parent = destinationCollection.getParent();
		// The parent's name fills the query's single parameter, so only views belonging to that
		// parent are listed.
		return metadataExecutorPool.fetchMetadata(
			new Executable(MySqlQueryLibrary.query(MYSQL_VIEW_LIST_QID), new Object[] {parent.getName()}),
			ExecutorOperationPriority.BACKGROUD_LOADING,
			progressWatcher
		);
	}
}
