/*
 * Reloads one view's name, comment, query text and owner from the PG_VIEW_OBJECT query, keyed by
 * the parent's oid and the view's own oid. The same default-database guard as the view list
 * applies, so views outside the default database are not queried.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.postgre.core.PgModel;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgView;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgViewObjectLoader extends SqlDbObjectLoader<PgView>
{
   private static String PG_VIEW_OBJECT_QID = "PG_VIEW_OBJECT";
   
   public PgViewObjectLoader()
   {
     // default constructor
   }

   @Override
   public boolean doReload(PgView dbObj, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException
   {
      AbstractPgOidObject ownerObj = (AbstractPgOidObject)dbObj.getParent();
      PgDatabase database = ((PgModel)ownerObj.getDbModel()).getDefaultDatabase();
      
      // Outside the default database the method reports success without querying, which leaves the
      // view's current values in place.
      if ((database == null) || !database.equals(ownerObj.getRoot()))
      {
          return true;
      }
      
      // The parent's oid comes first, then the view's oid.
      Object[] params = { ownerObj.getOid(), dbObj.getOid() }; 
      
      MetadataDataset rs;
      Executable metaQuery = new Executable(PgQueryLibrary.query(PG_VIEW_OBJECT_QID), params);
      rs = pool.fetchMetadata(metaQuery, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
      
      while(rs.next())
      {
        watcher.checkProgress();
        
        String value = rs.getString("name");
        dbObj.setName(value == null ? "" : value);
        
        // Unlike name, these columns are read with get and cast to String, and null becomes an
        // empty string. Each row overwrites the one before, and the method returns true only if at
        // least one row came back.
        value = (String) rs.get("comment");
        dbObj.setComment(value == null ? "" : value);
        
        value = (String) rs.get("definition");
        dbObj.setQuery(value == null ? "" : value);

        value = (String) rs.get("owner");
        dbObj.setOwnerUserName(value == null ? "" : value.toString());
      }
      
      return rs.getRowCount() > 0;
   }
}
