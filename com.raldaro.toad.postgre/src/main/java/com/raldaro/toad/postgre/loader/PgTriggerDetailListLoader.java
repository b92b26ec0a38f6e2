/*
 * Loads full trigger details for one parent object identified by oid. getMetadataDataset queries
 * by the parent's oid. loadFromMetadataDataset looks each row's trigger up in the parent's trigger
 * collection and creates a new PgTrigger only when none is found. It then overwrites the name,
 * owner, flags, events, condition, type, orientation, comment and function text, and puts the
 * trigger into the target collection. Null columns become empty strings or false.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgTrigger;
import com.raldaro.toad.util.progress.ProgressWatcher;

/**
 * The Class PgTriggerDetailListLoader.
 */
public class PgTriggerDetailListLoader extends DboDetailListLoader<PgTrigger> {

  /** The Constant PG_TRIGGER_DETAIL_LIST_QID. */
  private static String PG_TRIGGER_DETAIL_LIST_QID = "PG_TRIGGER_DETAIL_LIST";

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.DboDetailListLoader#loadFromMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.dataset.MetadataDataset, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected void loadFromMetadataDataset(IDboCollection<PgTrigger> ModelList, MetadataDataset dataset, ProgressWatcher progressWatcher) throws InterruptedException {

    final IDbo parent = ModelList.getParent();
    final IDboCollection<?> collection = parent.getCollection(ModelType.TRIGGER);

    while (dataset.next()) {
      progressWatcher.checkProgress();
      PgTrigger trigger;
      final String triggerName = dataset.getString("trigger_name");
      // The lookup key is the parent's name, a dot and the trigger name, e.g. orders.audit_trg for
      // a trigger audit_trg on orders; a trigger found this way is kept as the same object and
      // only its fields are refreshed.
      trigger = (PgTrigger) collection.get(parent.getName() + "." + triggerName);
      if (trigger == null) {
        // A new trigger hangs under the grandparent of the target collection, not its direct
        // parent.
        trigger = new PgTrigger(ModelList.getParent().getParent(), ModelList.getDbStructDef(),
            dataset.getString("trigger_name"), dataset.getString("parent_name"), dataset.getLong("oid"));
      }
      Object o = dataset.get("trigger_name");
      final String triggerNameString = o == null ? "" : o.toString();
      trigger.setName(triggerNameString);
      o = dataset.get("parent_name");
      trigger.setOwnerName(o == null ? "" : o.toString());
      o = dataset.get("enabled");
      final String enabled = o == null ? "" : o.toString();
      // These flags are true only for the text TRUE in any letter case; null becomes the empty
      // string and so false.
      trigger.setEnabled("TRUE".equalsIgnoreCase(enabled));
      o = dataset.get("trigger_event");
      trigger.setEvents(o == null ? "" : o.toString());
      o = dataset.get("action_condition");
      trigger.setWhenClause(o == null ? "" : o.toString());
      o = dataset.get("trigger_type");
      trigger.setTriggerType(o == null ? "" : o.toString());
      o = dataset.get("action_orientation");
      trigger.setActionOrientation(o == null ? "" : o.toString());
      o = dataset.get("description");
      trigger.setComment(o == null ? "" : o.toString());
      o = dataset.get("action_statement");
      trigger.setFunctionStatement(o == null ? "" : o.toString());
      o = dataset.get("deferrable");
      trigger.setDeferrable("TRUE".equalsIgnoreCase(o == null ? "" : o.toString()));
      o = dataset.get("deferred");
      trigger.setDeferred("TRUE".equalsIgnoreCase(o == null ? "" : o.toString()));
      o = dataset.get("tgconstraint");
      // The constraint flag is set for any text other than 0: 0 gives false, while 16384 or a null
      // column (read as the empty string) gives true.
      trigger.setConstraint(!"0".equalsIgnoreCase(o == null ? "" : o.toString()));
      ModelList.put(trigger);
    }
  }

  /* (non-Javadoc)
 * @see com.raldaro.toad.loader.DboDetailListLoader#getMetadataDataset(com.raldaro.toad.model.IDboCollection, com.raldaro.toad.execution.executor.IExecutorPool, com.raldaro.toad.util.progress.ProgressWatcher)
 */
@Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgTrigger> modelCollection, IExecutorPool executionPool,
      ProgressWatcher progressWatcher) throws InterruptedException {

    // The collection's parent must be an AbstractPgOidObject, else the cast throws
    // ClassCastException; its oid is the only bound parameter.
    return executionPool.fetchMetadata(new Executable(
        PgQueryLibrary.query(PG_TRIGGER_DETAIL_LIST_QID), new Object[] { Long.valueOf(((AbstractPgOidObject) modelCollection.getParent()).getOid()) }),
        ExecutorOperationPriority.BACKGROUD_LOADING, progressWatcher);
  }
}
