/*
 * Reloads one MySQL trigger in place. A query keyed by trigger name and parent name returns rows
 * whose event table, events, condition, timing, orientation and statement are copied onto the
 * trigger. The event schema and table are then resolved through the connector's model finder, and
 * any match becomes the trigger's target. The boolean result reports whether any row came back.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlTriggerObjectLoader extends SqlDbObjectLoader<IMySqlTrigger> {

  private static String TRIGGER_OBJECT_QID = "TRIGGER_OBJECT";

  @Override
  public boolean doReload(IMySqlTrigger objectToPopulate, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException
  {
    // The order here is trigger name first, then parent name, which is the reverse of the detail
    // list loader's parameters.
    MetadataDataset dataset = executorPool.fetchMetadata(
        new Executable(MySqlQueryLibrary.query(TRIGGER_OBJECT_QID), new Object[] { objectToPopulate.getName(), objectToPopulate.getParent().getName() }),
        ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    while (dataset.next())
    {
      watcher.checkProgress();

      Object EVENT_OBJECT_TABLE = dataset.get("EVENT_OBJECT_TABLE");
      // Each value is stored as its string form, and a null becomes an empty string. With several
      // rows, the last row's values win.
      objectToPopulate.setOwnerName(EVENT_OBJECT_TABLE == null ? "" : EVENT_OBJECT_TABLE.toString());

      Object EVENT_MANIPULATION = dataset.get("EVENT_MANIPULATION");
      objectToPopulate.setEvents(EVENT_MANIPULATION == null ? "" : EVENT_MANIPULATION.toString());

      Object ACTION_CONDITION = dataset.get("ACTION_CONDITION");
      objectToPopulate.setWhenClause(ACTION_CONDITION == null ? "" : ACTION_CONDITION.toString());

      Object ACTION_TIMING = dataset.get("ACTION_TIMING");
      objectToPopulate.setActionTiming(ACTION_TIMING == null ? "" : ACTION_TIMING.toString());

      Object ACTION_ORIENTATION = dataset.get("ACTION_ORIENTATION");
      objectToPopulate.setActionOrientation(ACTION_ORIENTATION == null ? "" : ACTION_ORIENTATION.toString());

      Object ACTION_STATEMENT = dataset.get("ACTION_STATEMENT");
      objectToPopulate.setFunctionStatement(ACTION_STATEMENT == null ? "" : ACTION_STATEMENT.toString());

      // Builds a lookup key from the row's event schema and event table, so the trigger can be
      // linked to the table it fires on.
      final ModelDefinition modelDefinition = ModelDefinitionBuilder.ofDatabase(dataset.getString("EVENT_OBJECT_SCHEMA"))
              .table(dataset.getString("EVENT_OBJECT_TABLE"))
              .build();
      // The target is set only when the finder returns a value. If nothing is found, the existing
      // target is left as it was.
      executorPool.getConnector().getModelFinder().find(modelDefinition, true).ifPresent(objectToPopulate::setTarget);
    }
    // Returns false when no row came back, and in that case nothing on the trigger changes.
    return (dataset.getRowCount() > 0);
  }
}
