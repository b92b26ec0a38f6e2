/*
 * Fills one package's variable collection: getMetadataDataset fetches the variable rows by the
 * package's oid, and loadFromMetadataDataset creates an EdbPackageVariable per row with its name,
 * an inverted visibility flag and its data type. Both methods cast the collection's parent to
 * IEdbPackage, so the collection must belong to a package.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbPackageVariable;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.model.api.IEdbPackageVariable;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * Loads the variables declared in a package; variables have no arguments, so this extends the
 * plain detail loader.
 */
public class EdbPackageVariableDetailLoader extends DboDetailListLoader<IEdbPackageVariable> {
   /**
    * Query key looked up in the EDB query library; its result columns must use the labels below.
    */
   private static final String QUERY_ID = "EDB_PACKAGE_VARIABLE_LIST";
   private static final String NAME = "name";
   private static final String VISIBILTY = "visibilty";
   private static final String DATATYPE = "datatype";
   /**
    * The constructor gets the negation of this comparison, so a "+" row passes false and any other
    * non-null value, such as "-", passes true.
    */
   private static final String PLUS = "+";
   
   @Override
   protected void loadFromMetadataDataset(IDboCollection<IEdbPackageVariable> collection, MetadataDataset result, ProgressWatcher watcher) throws InterruptedException {
      // The parent is read once before the loop because every row belongs to the same package.
      IEdbPackage parent = (IEdbPackage) collection.getParent();
      // An empty result leaves the collection with no variables added.
      while (result.next()) {
         watcher.checkProgress();
         // A visibility value of "+" marks the variable as public; a null visibility column throws
         // NullPointerException.
         collection.put(new EdbPackageVariable(parent, collection.getDbStructDef(), result.getString(NAME), !result.getString(VISIBILTY).equals(PLUS), result.getString(DATATYPE)));
      }
   }
   
   @Override
   protected MetadataDataset getMetadataDataset(IDboCollection<IEdbPackageVariable> collection, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
      // The cast fails with ClassCastException when the parent is not an IEdbPackage.
      IEdbPackage parent = (IEdbPackage) collection.getParent();
      // Variables are queried by the parent package's oid.
      return executorPool.fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID), new Object[] { parent.getOid() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
   }   
}
