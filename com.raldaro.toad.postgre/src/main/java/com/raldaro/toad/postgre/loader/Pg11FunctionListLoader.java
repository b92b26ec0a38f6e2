/*
 * Overrides only how function metadata is fetched: the SQL is looked up by a fixed query id in
 * PgQueryLibrary and run through the executor pool with a single bound parameter.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgFunction;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Function list loader that runs the PG_11_FUNCTION_LIST query.
 */
public class Pg11FunctionListLoader extends PgFunctionListLoader {

   /**
    * Key handed to PgQueryLibrary.query to get the SQL text that getMetadataDataset runs.
    */
   private static String PG_FUNCTION_LIST_QID = "PG_11_FUNCTION_LIST";
   
   
   /**
    * Runs at background-loading priority with the caller's watcher passed through, and any
    * InterruptedException propagates to the caller.
    */
   @Override
   protected MetadataDataset getMetadataDataset(IDboCollection<PgFunction> parent, IExecutorPool executor, ProgressWatcher progressWatcher) throws InterruptedException {
      // The parent's parent name is bound as the query's parameter.
      return executor.fetchMetadata(new Executable(
            PgQueryLibrary.query(PG_FUNCTION_LIST_QID), new Object[] { parent.getParent().getName() }),
            ExecutorOperationPriority.BACKGROUD_LOADING,
            progressWatcher);
   }

}
