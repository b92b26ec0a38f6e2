/*
 * Fills in trigger details for the triggers of one table-level parent. getMetadataDataset queries
 * by the parent's name and its own parent's name. loadFromMetadataDataset looks each returned
 * trigger up in the parent's trigger collection by name. It reuses the existing object when one is
 * found and creates a new trigger otherwise. It then sets events, condition, timing, orientation
 * and statement, and puts the trigger into the target collection.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.MySqlTrigger;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class MySqlTriggerDetailListLoader extends DboDetailListLoader<IMySqlTrigger>
{

  private static String TRIGGER_DETAIL_LIST_QID = "TRIGGER_DETAIL_LIST";

  @Override
  protected void loadFromMetadataDataset(IDboCollection<IMySqlTrigger> collection, MetadataDataset dataset, ProgressWatcher watcher)
      throws InterruptedException {

    IDbo parent = collection.getParent();
    // Existing trigger objects are reused so that the details land on the same instances already
    // held in the parent's trigger collection.
    IDboCollection<?> triggers = parent.getCollection(ModelType.TRIGGER);
    while (dataset.next())
    {
      watcher.checkProgress();

      IMySqlTrigger trigger = (IMySqlTrigger) triggers.get(dataset.getString("TRIGGER_NAME"));
      if (trigger == null)
      {
        // A trigger that is not found is created under the grandparent, with the event table as
        // its owner name. The empty last argument is replaced by the action timing set below.
        trigger = new MySqlTrigger(parent.getParent(), collection.getDbStructDef() ,
                dataset.getString("TRIGGER_NAME"), dataset.getString("EVENT_OBJECT_TABLE"), "");
      }

      Object EVENT_MANIPULATION = dataset.get("EVENT_MANIPULATION");
      // Each column is read as an Object and stored as its string form. A null becomes an empty
      // string, so none of these setters receive null.
      trigger.setEvents(EVENT_MANIPULATION == null ? "" : EVENT_MANIPULATION.toString());

      Object ACTION_CONDITION = dataset.get("ACTION_CONDITION");
      trigger.setWhenClause(ACTION_CONDITION == null ? "" : ACTION_CONDITION.toString());

      Object ACTION_TIMING = dataset.get("ACTION_TIMING");
      trigger.setActionTiming(ACTION_TIMING == null ? "" : ACTION_TIMING.toString());

      Object ACTION_ORIENTATION = dataset.get("ACTION_ORIENTATION");
      trigger.setActionOrientation(ACTION_ORIENTATION == null ? "" : ACTION_ORIENTATION.toString());

      Object ACTION_STATEMENT = dataset.get("ACTION_STATEMENT");
      trigger.setFunctionStatement(ACTION_STATEMENT == null ? "" : ACTION_STATEMENT.toString());

      // The object is put into the target collection whether it was reused or newly created.
      collection.put(trigger);
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlTrigger> collection, IExecutorPool executorPool, ProgressWatcher watcher)
      throws InterruptedException {
    IDbo parent = collection.getParent();
    // The parameters go in this order: the parent's name first, then the grandparent's name.
    Object[] parentName = { parent.getName(), parent.getParent().getName() };
    return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(TRIGGER_DETAIL_LIST_QID), parentName), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }
}
