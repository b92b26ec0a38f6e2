/*
 * Loads the triggers of one parent object into a collection. getMetadataDataset runs the
 * trigger-list query with the parent's name as its only parameter. loadFromMetadataDataset creates
 * one trigger per row from the name, owner, event and statement columns.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.AbstractSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.MySqlTrigger;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlTriggerListLoader extends AbstractSqlDboListLoader<IMySqlTrigger> {
	private static String MYSQL_TRIGGER_LIST_QID = "MYSQL_TRIGGER_LIST";

	protected void loadFromMetadataDataset(IDboCollection<IMySqlTrigger> collection, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		while (dataset.next()) {
      watcher.checkProgress();
			String name = dataset.getString("name");
        String ownerName = dataset.getString("owner");
        // The "event" column is passed to the constructor in the action-timing position.
        String actionTiming = dataset.getString("event");
        String functionStatement = dataset.getString("action_statement");
			// Every trigger is created under the collection's parent, and the owner name comes
			// from the row.
			IMySqlTrigger trigger = new MySqlTrigger(collection.getParent(), collection.getDbStructDef(), name, ownerName, actionTiming);
			// Unlike the detail loaders, the statement is stored as read, so a null column stays
			// null.
			trigger.setFunctionStatement(functionStatement);
			collection.put(trigger);
        }

	}

	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlTrigger> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
      IDbo parent = collection.getParent();
		return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_TRIGGER_LIST_QID), new Object[] { parent.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	}
}
