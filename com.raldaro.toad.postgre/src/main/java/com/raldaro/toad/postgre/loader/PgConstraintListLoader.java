/*
 * Loads the lightweight constraint list of one table or view. It binds the parent's OID into a
 * library query and turns each row into a foreign key, check or plain constraint that carries only
 * its name, OID, table name, table kind and constraint type. Rows of type TRIGGER are left out.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.AbstractPgOidObject;
import com.raldaro.toad.postgre.model.PgCheckConstraint;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgForeignKey;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgConstraintListLoader extends ManagedSqlDboListLoader<PgConstraint>
{
    /**
     * Key of the list query in PgQueryLibrary.
     */
    private static String PG_CONSTRAINT_LIST_QID = "PG_CONSTRAINT_LIST";

    @Override
    public void loadFromMetadataDataset(IDboCollection<PgConstraint> cons, MetadataDataset dataset,
            ProgressWatcher watcher) throws InterruptedException
    {
        // Gives the watcher a chance to interrupt before the first row is read, even when the
        // dataset is empty.
        watcher.checkProgress();
        PgConstraint pc;

        while (dataset.next())
        {
            watcher.checkProgress();
            Object contype = dataset.get("constraint_type");
            // A null type becomes UNKNOWN; other text must be an exact ConstraintType constant
            // name, or valueOf throws.
            ConstraintType conType = contype == null ? ConstraintType.UNKNOWN : ConstraintType.valueOf(contype
                    .toString());

            // "f", in any case, means a foreign table; anything else means an ordinary table.
            ModelType type = dataset.getString("tabletype").equalsIgnoreCase("f") ? ModelType.FOREIGN_TABLE : ModelType.TABLE;

            // Trigger constraints are skipped here and never reach the collection.
            if (ConstraintType.TRIGGER == conType)
            {
                continue;
            }

            if (ConstraintType.FOREIGN_KEY == conType)
            {
                // Here the collection's direct parent is the owner, and the name and table come
                // from the conname and tablename columns.
                pc = new PgForeignKey(cons.getParent(), cons.getDbStructDef(), dataset.getString("conname"),
                        dataset.getLong("oid"), dataset.getString("tablename"), type);

            }
            else
                if (ConstraintType.CHECK == conType)
                {
                    pc = new PgCheckConstraint(cons.getParent(), cons.getDbStructDef(), dataset.getString("conname"),
                            dataset.getLong("oid"), dataset.getString("tablename"), type);
                }
                else
                {
                    pc = new PgConstraint(cons.getParent(), cons.getDbStructDef(), dataset.getString("conname"),
                            dataset.getLong("oid"), dataset.getString("tablename"), type);
                }

            // The type is stored separately because the constructors take no type argument.
            pc.setConstraintType(conType);

            cons.put(pc);
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(IDboCollection<PgConstraint> coll, IExecutorPool weakExecPool,
            ProgressWatcher watcher) throws InterruptedException
    {
        // A parent of any class other than AbstractPgOidObject makes this cast throw
        // ClassCastException.
        AbstractPgOidObject tabOrView = (AbstractPgOidObject) coll.getParent();

        Object[] binds = new Object[] { (tabOrView).getOid() };

        return weakExecPool.fetchMetadata(new Executable(PgQueryLibrary.query(PG_CONSTRAINT_LIST_QID), binds),
                ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
    }
}
