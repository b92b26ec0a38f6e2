/*
 * Lists the procedures of one EDB package. getMetadataDataset runs the package procedure query
 * with the parent package's OID at background priority, and loadFromMetadataDataset builds one
 * procedure per row with its name, visibility flag and arguments, then puts it into the
 * collection. Unlike functions, procedures read no return type column. The collection's parent
 * must be an EDB package, since both methods cast it.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbPackageProcedure;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageProcedure;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbPackageProcedureDetailLoader extends AbstractPackageRoutineLoader<IEdbPackageProcedure> {
   private static final String QUERY_ID = "EDB_PACKAGE_PROCEDURE_LIST";
   private static final String NAME = "name";
   private static final String VISIBILTY = "visibilty";
   private static final String PLUS = "+";

   @Override
   protected void loadFromMetadataDataset(IDboCollection<IEdbPackageProcedure> collection, MetadataDataset result, ProgressWatcher watcher) throws InterruptedException {
      // The parent package is the same for every row, so it is read once before the loop.
      IEdbPackage parent = (IEdbPackage) collection.getParent();
      while (result.next()) {
         watcher.checkProgress();
         RoutineArgumentSortedSet arguments = new RoutineArgumentSortedSet();
         // The boolean argument is true unless the visibility column is exactly "+". The empty
         // argument set is passed in first and filled next, because each argument is created with
         // this procedure as its routine.
         EdbPackageProcedure procedure = new EdbPackageProcedure(parent, collection.getDbStructDef(), result.getString(NAME), !result.getString(VISIBILTY).equals(PLUS), arguments);
         loadArguments(result, arguments, procedure);
         collection.put(procedure);
      }
   }

   @Override
   protected MetadataDataset getMetadataDataset(IDboCollection<IEdbPackageProcedure> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
      IEdbPackage parent = (IEdbPackage) collection.getParent();
      // The parent package's OID is the only query parameter.
      return executorPool.fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID), new Object[] { parent.getOid() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
