/*
 * Column object loader whose reload step runs no query, leaves the column untouched and always
 * returns true.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlColumnObjectLoader extends SqlDbObjectLoader<IMySqlColumn> {

	@Override
	protected boolean doReload(IMySqlColumn column, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
		return true;
	}
}
