/*
 * Reloads the details of one EDB package: its body, spec and comment. The query takes the parent's
 * name and the package name; each returned row replaces the package's body, spec and comment, so
 * with several rows the last one wins. The package must be an EdbPackage, since every setter is
 * reached through that cast.
 */
package com.raldaro.toad.edb.core.loaders;

import com.raldaro.toad.edb.core.model.EdbBody;
import com.raldaro.toad.edb.core.model.EdbPackage;
import com.raldaro.toad.edb.core.model.EdbSpec;
import com.raldaro.toad.edb.core.model.api.IEdbPackage;
import com.raldaro.toad.edb.core.ql.EdbQueryLibrary;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.util.progress.ProgressWatcher;
import com.raldaro.toad.util.string.Str;

public class EdbPackageObjectLoader extends SqlDbObjectLoader<IEdbPackage> {
   private static final String QUERY_ID = "EDB_PACKAGE_DETAIL";
   private static final String COMMENT = "comment";
   private static final String BODY = "body";
   private static final String SPEC = "spec";

   @Override
   protected boolean doReload(IEdbPackage pkg, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
      Object[] arguments = new Object[] {pkg.getParent().getName(), pkg.getName()};
      MetadataDataset result = executorPool.fetchMetadata(new Executable(EdbQueryLibrary.query(QUERY_ID), arguments), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
      while (result.next()) {
         watcher.checkProgress();
         String body = result.getString(BODY);
         ((EdbPackage) pkg).setBody(Str.isBlank(body) ? null : new EdbBody(pkg, ((EdbPackage) pkg).getDbStructDef(), pkg.getName(), null, body));
         String spec = result.getString(SPEC);
         ((EdbPackage) pkg).setSpec(Str.isBlank(spec) ? null : new EdbSpec(pkg, ((EdbPackage) pkg).getDbStructDef(), pkg.getName(), null, spec));
         ((EdbPackage) pkg).setComment(result.getString(COMMENT));
      }
      // True only when the query returned a row; with zero rows nothing on the package changes and
      // the reload reports false.
      if (result.getRowCount() > 0) {
         return true;
      } else {
         return false;
      }
   }
}
