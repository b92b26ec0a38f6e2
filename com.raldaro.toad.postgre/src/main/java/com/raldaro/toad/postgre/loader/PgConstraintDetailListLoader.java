/*
 * Builds the fully detailed constraint objects of one table from a metadata query bound to that
 * table's OID. getMetadataDataset runs the query at background priority, and
 * loadFromMetadataDataset walks the rows. For each row it reuses a constraint already held under
 * the same name in the parent's constraint collection, or else creates a foreign key, check or
 * plain constraint. It then fills in the name, type, deferrability, referential actions, index and
 * definition, and puts the object into the collection being loaded.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgCheckConstraint;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgForeignKey;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgConstraintDetailListLoader extends DboDetailListLoader<PgConstraint>
{

    /**
     * Key under which PgQueryLibrary holds the SQL text of the detail query.
     */
    private static String PG_CONSTRAINT_OBJECT_QID = "PG_CONSTRAINT_DETAIL_LIST";

    @Override
    protected void loadFromMetadataDataset(IDboCollection<PgConstraint> cons, MetadataDataset dataset, ProgressWatcher watcher)
            throws InterruptedException
    {
        PgConstraint pc;

        // Constraints are looked up here by name, so an object already present in the parent's
        // constraint collection is updated in place and keeps its identity instead of being
        // replaced by a new instance.
        IDboCollection<PgConstraint> collection = cons.getParent().getCollection(ModelType.CONSTRAINT);

        while (dataset.next())
        {
            watcher.checkProgress();
            String name = dataset.getString("constraint_name");
            // A tabletype of "f", in any case, marks a foreign table; every other value is treated
            // as an ordinary table.
            ModelType type = dataset.getString("tabletype").equalsIgnoreCase("f") ? ModelType.FOREIGN_TABLE : ModelType.TABLE;
            pc = collection.get(name);
            if (pc == null)
            {
                // A new object takes the collection's grandparent as its owner, and its class
                // follows constraint_type: FOREIGN_KEY gives PgForeignKey, CHECK gives
                // PgCheckConstraint, and anything else gives a plain PgConstraint.
                if (ConstraintType.valueOf(dataset.getString("constraint_type").toString()) == ConstraintType.FOREIGN_KEY)
                {
                    pc = new PgForeignKey(cons.getParent().getParent(), cons.getDbStructDef(),
                            dataset.getString("constraint_name"), dataset.getLong("oid"),
                            dataset.getString("table_name"), type);
                }
                else
                    if (ConstraintType.valueOf(dataset.getString("constraint_type").toString()) == ConstraintType.CHECK)
                    {
                        pc = new PgCheckConstraint(cons.getParent().getParent(), cons.getDbStructDef(),
                                dataset.getString("constraint_name"), dataset.getLong("oid"),
                                dataset.getString("table_name"), type);
                    }
                    else
                    {
                        pc = new PgConstraint(cons.getParent().getParent(), cons.getDbStructDef(),
                                dataset.getString("constraint_name"), dataset.getLong("oid"),
                                dataset.getString("table_name"), type);
                    }
            }

            String constraintName = dataset.getString("constraint_name");
            // A null name is stored as the empty string.
            pc.setName(constraintName == null ? "" : constraintName.toString());

            Object constraintType = dataset.get("constraint_type");
            // A null type maps to UNKNOWN; any other text must match a ConstraintType constant
            // name exactly, or valueOf throws IllegalArgumentException.
            pc.setConstraintType(constraintType == null ? ConstraintType.UNKNOWN : ConstraintType.valueOf(constraintType
                    .toString()));

            // Both columns are read with Boolean.valueOf, which is true only for "true" in any
            // case. So deferrable "true" with deferred "true" gives INITIALLY_DEFERRED, deferrable
            // "true" with deferred "false" or null gives DEFERRABLE, and deferrable null or not
            // "true" gives NOT_DEFERRABLE.
            pc.setDeferrable(dataset.get("deferrable") == null ? Deferrable.NOT_DEFERRABLE : Boolean.valueOf(
                    dataset.get("deferrable").toString()).booleanValue() ? (dataset.get("deferred") == null ? Deferrable.DEFERRABLE
                    : (Boolean.valueOf(dataset.get("deferred").toString()).booleanValue() ? Deferrable.INITIALLY_DEFERRED
                            : Deferrable.DEFERRABLE))
                    : Deferrable.NOT_DEFERRABLE);

            Object onUpdate = dataset.get("on_update");
            // NO_ACTION is set first, so a null column, or text that matches no display name,
            // leaves that default in place; otherwise the first constant whose display name equals
            // the text, ignoring case, wins.
            pc.setOnUpdate(OnUpdate.NO_ACTION);
            if (onUpdate != null)
            {
                for (OnUpdate ou : OnUpdate.values())
                {
                    if (ou.getDisplayName().equalsIgnoreCase(onUpdate.toString()))
                    {
                        pc.setOnUpdate(ou);
                        break;
                    }
                }
            }

            Object onDelete = dataset.get("on_delete");
            // Uses the same defaulting and first-match lookup as the update action, against the
            // OnDelete display names.
            pc.setOnDelete(OnDelete.NO_ACTION);
            if (onDelete != null)
            {
                for (OnDelete od : OnDelete.values())
                {
                    if (od.getDisplayName().equalsIgnoreCase(onDelete.toString()))
                    {
                        pc.setOnDelete(od);
                        break;
                    }
                }
            }

            Object indexName = dataset.get("index_name");
            // A null index name is stored as the empty string.
            pc.setIndexName(indexName == null ? "" : indexName.toString());

            Object condef = dataset.get("constraint_def");
            // For a check constraint, "CHECK ((price > 0))" loses its leading "CHECK (" and one
            // trailing parenthesis, leaving "(price > 0)"; other kinds keep the full text, and a
            // null definition becomes empty.
            if (pc instanceof PgCheckConstraint)
            {
                // strip the surrounding CHECK ( ... ) from the definition
				pc.setDefinition(condef == null ? "" : condef.toString()
				        .replaceFirst("^\\s*CHECK \\(", "")
				        .replaceFirst("\\s*\\)$", ""));
            } else {
                pc.setDefinition(condef == null ? "" : condef.toString());
            }

            // initMember is called only on foreign keys, and only after every field above has been
            // set.
            if (pc instanceof PgForeignKey)
            {
                ((PgForeignKey) pc).initMember();
            }

            // Reused and newly created objects alike are put into the collection being loaded.
            cons.put(pc);
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgConstraint> coll, IExecutorPool weakExecPool,
            ProgressWatcher watcher) throws InterruptedException
    {

        // The parent must be an AbstractPgOidObject, or the cast throws ClassCastException; its
        // OID is the only bind value.
        Object[] binds = new Object[] { ((AbstractPgOidObject) coll.getParent()).getOid() };

        return  weakExecPool.fetchMetadata(
                                new Executable(PgQueryLibrary.query(PG_CONSTRAINT_OBJECT_QID), binds),
                                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }

}
