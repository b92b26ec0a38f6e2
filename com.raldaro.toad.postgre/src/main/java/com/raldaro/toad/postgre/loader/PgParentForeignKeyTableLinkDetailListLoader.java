/*
 * Builds links to parent tables without running SQL. getMetadataDataset returns EMPTY, and
 * loadFromMetadataDataset ignores its dataset. Instead it asks TableUtil.getParentTables for the
 * owning table's parent tables and wraps each one in a ParentForeignKeyTableLink. An owner that is
 * not an ISqlTable gets no links.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.core.ParentForeignKeyTableLink;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IParentForeignKeyTableLink;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Set;

public class PgParentForeignKeyTableLinkDetailListLoader extends DboDetailListLoader<IParentForeignKeyTableLink> {

    @Override
    protected void loadFromMetadataDataset(final IDboCollection<IParentForeignKeyTableLink> models, final MetadataDataset data,
            final ProgressWatcher progress) throws InterruptedException {

        // The owner must be a Dbo for this cast to succeed.
        final Dbo parent = (Dbo) models.getParent();

        // we bypass the loading from metaDataSet, the loading is entirely handled by the underlying ISqlTable instances
        if (parent instanceof ISqlTable) {
            // The result is cast through a raw Set to view it as Set<ISqlTable>. This is
            // unchecked, so a non-table element would fail only when the loop assigns it.
            for (ISqlTable parentTable : (Set<ISqlTable>) (Set) TableUtil.getParentTables(((ISqlTable) parent), progress)) {
                models.put(new ParentForeignKeyTableLink(parentTable));
            }
        }
    }

    @Override
    protected MetadataDataset getMetadataDataset(final IDboCollection<IParentForeignKeyTableLink> models, final IExecutorPool exec,
            final ProgressWatcher watcher) throws InterruptedException {

        // No query is needed because the links come from the table model itself.
        return MetadataDataset.EMPTY;
    }
}
