/*
 * Reloads one trigger by running the PG_TRIGGER_OBJECT query with the trigger's oid and copying
 * each returned column onto the trigger object. Text columns that come back null are stored as
 * empty strings, and flag columns become booleans. The trigger's target table or view is then
 * looked up through the model finder by parent schema and name.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgTriggerObjectLoader extends SqlDbObjectLoader<PgTrigger>
{
   private static String PG_TRIGGER_OBJECT_QID = "PG_TRIGGER_OBJECT";

   /**
    * Returns true when the query produced at least one row; if several rows come back, each
    * overwrites the values of the one before, so the last row wins.
    */
   @Override
   public boolean doReload(PgTrigger dbObject, IExecutorPool pool, ProgressWatcher watcher) throws InterruptedException
   {
      Object[] params = {dbObject.getOid()};

      Executable metaQuery = new Executable(PgQueryLibrary.query(PG_TRIGGER_OBJECT_QID), params);
      MetadataDataset rs = pool.fetchMetadata(metaQuery, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

      while(rs.next())
      {
         watcher.checkProgress();

         Object value = rs.get("trigger_name");
         dbObject.setName(value == null ? "" : value.toString());

         value = rs.get("parent_name");
         dbObject.setOwnerName(value == null ? "" : value.toString());

         value = rs.get("enabled");
         // The flag is true only for text equal to "TRUE" ignoring case, so a Boolean true prints
         // as "true" and counts, while null, "t" or "f" all give false.
         dbObject.setEnabled("TRUE".equalsIgnoreCase(value == null ? "" : value.toString()));

         value = rs.get("trigger_event");
         dbObject.setEvents(value == null ? "" : value.toString());

         value = rs.get("action_condition");
         dbObject.setWhenClause(value == null ? "" : value.toString());

         value = rs.get("trigger_type");
         dbObject.setTriggerType(value == null ? "" : value.toString());

         value = rs.get("action_orientation");
         dbObject.setActionOrientation(value == null ? "" : value.toString());

         value = rs.get("description");
         dbObject.setComment(value == null ? "" : value.toString());

         value = rs.get("action_statement");
         dbObject.setFunctionStatement(value == null ? "" : value.toString());

         value = rs.get("deferrable");
         dbObject.setDeferrable("TRUE".equalsIgnoreCase(value == null ? "" : value.toString()));

         value = rs.get("deferred");
         dbObject.setDeferred("TRUE".equalsIgnoreCase(value == null ? "" : value.toString()));

         value = rs.get("tgconstraint");
         // This is the reverse test: anything other than exactly "0" gives true, so a null column,
         // turned into "", also marks the trigger as a constraint.
         dbObject.setConstraint(!("0".equalsIgnoreCase(value == null ? "" : value.toString())));

         value = rs.get("owner");
         dbObject.setOwnerUserName(value == null ? "" : value.toString());


         // parent_schema and parent_name are passed to the builder as returned; the target is set
         // only when the finder returns a match, otherwise the previous target is kept.
         ModelDefinition targetDef = ModelDefinitionBuilder.ofSchema(rs.getString("parent_schema")).tableView(rs.getString("parent_name")).build();
         pool.getConnector().getModelFinder().find(targetDef, true).ifPresent(dbObject::setTarget);
      }

      return rs.getRowCount() > 0;
   }



}
