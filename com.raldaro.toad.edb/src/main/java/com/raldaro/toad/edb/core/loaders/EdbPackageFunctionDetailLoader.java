/*
 * Lists the functions of one EDB package. getMetadataDataset runs the package function query with
 * the parent package's OID at background priority, and loadFromMetadataDataset turns each returned
 * row into a function with its name, visibility flag, return type and arguments, then puts it into
 * the collection. The collection's parent must be an EDB package, since both methods cast it.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbPackageFunction;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageFunction;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbPackageFunctionDetailLoader extends AbstractPackageRoutineLoader<IEdbPackageFunction> {
   private static final String QUERY_ID = "EDB_PACKAGE_FUNCTION_LIST";
   private static final String NAME = "name";
   private static final String DATATYPE = "datatype";
   private static final String VISIBILTY = "visibilty";
   private static final String PLUS = "+";

   @Override
   protected void loadFromMetadataDataset(IDboCollection<IEdbPackageFunction> collection, MetadataDataset result, ProgressWatcher watcher) throws InterruptedException {      
      while (result.next()) {
         // Progress is checked once per row, so an interruption can stop the listing between rows.
         watcher.checkProgress();
         IEdbPackage parent = (IEdbPackage) collection.getParent();
         RoutineArgumentSortedSet arguments = new RoutineArgumentSortedSet();
         // The boolean argument is true for any visibility value other than "+" and false for "+".
         // The argument set is handed over empty and filled afterwards, because each argument
         // needs the finished function as its routine.
         EdbPackageFunction function = new EdbPackageFunction(parent, collection.getDbStructDef(), result.getString(NAME), !result.getString(VISIBILTY).equals(PLUS), arguments,
               result.getString(DATATYPE));
         loadArguments(result, arguments, function);
         collection.put(function);
      }
   }

   @Override
   protected MetadataDataset getMetadataDataset(IDboCollection<IEdbPackageFunction> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
      IEdbPackage parent = (IEdbPackage) collection.getParent();
      // The package's OID is the only query parameter, so the package must already have its OID.
      return executorPool.fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID), new Object[] { parent.getOid() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
   }


}
