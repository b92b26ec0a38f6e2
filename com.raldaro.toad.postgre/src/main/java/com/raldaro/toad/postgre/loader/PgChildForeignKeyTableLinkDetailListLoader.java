/*
 * Fills a child-foreign-key link list for a table without running any SQL of its own.
 * getMetadataDataset returns an empty dataset, and loadFromMetadataDataset ignores that dataset.
 * It asks TableUtil for the child tables of the parent table and adds one ChildForeignKeyTableLink
 * per child. When the parent is not an ISqlTable, the list is left unchanged.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.core.ChildForeignKeyTableLink;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IChildForeignKeyTableLink;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.Set;

public class PgChildForeignKeyTableLinkDetailListLoader extends DboDetailListLoader<IChildForeignKeyTableLink> {
  @Override
  protected void loadFromMetadataDataset(IDboCollection<IChildForeignKeyTableLink> collection, MetadataDataset metadataDataset,
                                         ProgressWatcher progressWatcher) throws InterruptedException {
    Dbo parentDbo = (Dbo)collection.getParent();
    if (parentDbo instanceof ISqlTable) {
      ISqlTable parentSqlTable = (ISqlTable)parentDbo;
      // The raw double cast re-types the set returned by TableUtil.getChildTables so that it can
      // be iterated as ISqlTable.
      Set<ISqlTable> childTables = (Set<ISqlTable>)(Set)TableUtil.getChildTables(parentSqlTable, progressWatcher);
      for(ISqlTable sqlTable : childTables) {
        collection.put(new ChildForeignKeyTableLink(sqlTable));
      }
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IChildForeignKeyTableLink> collection,
                                               IExecutorPool executorPool, ProgressWatcher progressWatcher)
          throws InterruptedException {
    // No query is needed, because the links come from TableUtil in loadFromMetadataDataset.
    return MetadataDataset.EMPTY;
  }
}
