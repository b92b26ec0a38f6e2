/*
 * Builds the package list for a schema: getMetadataDataset runs the EDB package list query with
 * the parent object's name at background-loading priority, and loadFromMetadataDataset turns each
 * result row into an EdbPackage carrying name, spec, body and oid, which it puts into the
 * collection. Both methods share the column labels below.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class EdbPackageListLoader extends ManagedSqlDboListLoader<IEdbPackage> {
   /**
    * Column labels read from each row; they must match the column names that the package list
    * query returns.
    */
   private static final String NAME = "name";
   private static final String OID = "oid";
   private static final String SPEC = "spec";
   private static final String BODY = "body";
   /**
    * This query ID is a mutable static rather than a constant.
    */
   private static String QUERY_ID = "EDB_PACKAGE_LIST";

   @Override
   public void loadFromMetadataDataset(IDboCollection<IEdbPackage> collection, MetadataDataset result, ProgressWatcher watcher) throws InterruptedException {
      // The loop stops when no rows remain, so an empty result adds no packages.
      while (result.next()) {
         // Progress is checked once per row, and the method may throw InterruptedException, so a
         // cancelled load can stop between packages.
         watcher.checkProgress();
         // The oid is stored so that detail loaders can later query members by package oid.
         collection.put(new EdbPackage(collection.getParent(), collection.getDbStructDef(), result.getString(NAME), result.getString(SPEC), result.getString(BODY), result.getLong(OID)));
      }
   }

   @Override
   protected MetadataDataset getMetadataDataset(IDboCollection<IEdbPackage> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
      // The parent is kept as a plain IDbo because only its name is needed.
      IDbo parent = collection.getParent();
      // Packages are listed by the name of the parent schema.
      return executorPool.fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID), new Object[] { parent.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
   }
}
