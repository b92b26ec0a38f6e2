/*
 * Reloads a single constraint in place from a query bound to its OID. It applies the same column
 * mapping as the detail list loader: name, type, deferrability, update and delete actions, index
 * name and definition. It returns true when the query gave at least one row; with no rows the
 * object is left unchanged and false is returned.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.SqlDbObjectLoader;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgCheckConstraint;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.options.OnDelete;
import com.raldaro.toad.postgre.model.options.OnUpdate;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgConstraintObjectLoader extends SqlDbObjectLoader<PgConstraint>
{

    /**
     * Key of the single-constraint query in PgQueryLibrary.
     */
    private static String PG_CONSTRAINT_OBJECT_QID = "PG_CONSTRAINT_OBJECT";

    @Override
    public boolean doReload(PgConstraint pc, IExecutorPool weakExecPool, ProgressWatcher watcher)
            throws InterruptedException
    {
        Object[] binds = new Object[] { pc.getOid() };

        MetadataDataset dataset = weakExecPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_CONSTRAINT_OBJECT_QID), binds),
                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);

        // Every row writes to the same object, so if several rows come back the values of the last
        // one remain.
        while (dataset.next())
        {
            watcher.checkProgress();

            String constraintName = dataset.getString("constraint_name");
            // A null name is stored as the empty string.
            pc.setName(constraintName == null ? "" : constraintName.toString());

            Object constraintType = dataset.get("constraint_type");
            // Null gives UNKNOWN; any other value goes through valueOf and must name a constant
            // exactly.
            pc.setConstraintType(constraintType == null ? ConstraintType.UNKNOWN : ConstraintType.valueOf(constraintType
                    .toString()));

            // With Boolean.valueOf semantics, "true"/"true" gives INITIALLY_DEFERRED, "true"/null
            // or "true"/"false" gives DEFERRABLE, and a deferrable column that is null or not
            // "true" gives NOT_DEFERRABLE.
            pc.setDeferrable(dataset.get("deferrable") == null ? Deferrable.NOT_DEFERRABLE : Boolean.valueOf(
                    dataset.get("deferrable").toString()).booleanValue() ? (dataset.get("deferred") == null ? Deferrable.DEFERRABLE
                    : (Boolean.valueOf(dataset.get("deferred").toString()).booleanValue() ? Deferrable.INITIALLY_DEFERRED
                            : Deferrable.DEFERRABLE))
                    : Deferrable.NOT_DEFERRABLE);

            Object onUpdate = dataset.get("on_update");
            // NO_ACTION remains when the column is null or matches no display name, ignoring case.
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
            // The delete action follows the same default and first-match rule against the OnDelete
            // names.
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
            pc.setIndexName(indexName == null ? "" : indexName.toString());

            Object condef = dataset.get("constraint_def");
            // A check definition such as "CHECK (qty >= 0)" is cut to "qty >= 0" by removing the
            // leading "CHECK (" and one final parenthesis.
            if (pc instanceof PgCheckConstraint)
            {
                pc.setDefinition(condef == null ? "" : condef.toString().replaceFirst("^\\s*CHECK \\(", "")
                        .replaceFirst("\\s*\\)$", ""));
            }
            else
            {
                pc.setDefinition(condef == null ? "" : condef.toString());
            }
        }

        // The result depends only on whether any row was returned.
        if (dataset.getRowCount() > 0)
        {
            return true;
        }
        return false;
    }

}
