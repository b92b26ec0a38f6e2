/*
 * Lists the functions under a collection's parent by running the Redshift function-list query with
 * that parent's name as its only bind parameter, at background-loading priority. All other
 * list-loading behaviour comes from the inherited PostgreSQL loader.
 */
package com.raldaro.toad.redshift.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.loader.PgFunctionListLoader;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.redshift.core.ql.RedshiftQueryLibrary;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class RedshiftFunctionListLoader extends PgFunctionListLoader{
	 protected  MetadataDataset getMetadataDataset(IDboCollection<PgFunction> dboCollection, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException {
	        Object[] params = new Object[]{dboCollection.getParent().getName()};
	        return pool.fetchMetadata(new Executable(RedshiftQueryLibrary.query("REDSHIFT_FUNCTION_LIST"), params), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
	    }
}
