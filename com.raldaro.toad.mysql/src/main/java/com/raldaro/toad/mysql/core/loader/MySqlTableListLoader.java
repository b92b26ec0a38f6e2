/*
 * Loads the tables of one MySQL database into a collection. getMetadataDataset runs the table-list
 * query with the parent database's name as its single parameter. loadFromMetadataDataset turns
 * each row into a table carrying its name, engine, creation and update times and collation.
 * getReferencedModelCollections reports the constraint and column collections of the same
 * database, which requires the collection's parent to be a database.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.mysql.model.MySqlTable;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class MySqlTableListLoader extends ManagedSqlDboListLoader<IMySqlTable>
{

  private static String MYSQL_TABLE_LIST_QID = "MYSQL_TABLE_LIST";

  @Override
  public void loadFromMetadataDataset(IDboCollection<IMySqlTable> collection, MetadataDataset dataset, ProgressWatcher watcher)
      throws InterruptedException
  {
    // Fetched once before the loop because every table in the result belongs to the same parent.
    IDbo parent = collection.getParent();
    while (dataset.next())
    {
      watcher.checkProgress();
      // The table name is taken from the first column by position, while the other values are read
      // by column label.
      IMySqlTable table = new MySqlTable(parent, collection.getDbStructDef(), dataset.getString(0));
      String engineTypeString = dataset.getString("ENGINE");
      // A null engine falls back to InnoDB. A non-null string such as "MyISAM" is mapped through
      // MySqlEngineType.value.
      MySqlEngineType engineType = engineTypeString == null ? MySqlEngineType.InnoDB : MySqlEngineType.value(engineTypeString);
      table.setEngineType(engineType);
      Object date = dataset.get("CREATE_TIME");
      // Only a Date value is kept. A null or any other type leaves the creation time null rather
      // than failing on a cast.
      table.setCreateTime(date instanceof Date ? (Date) date : null);
      String collationString = dataset.getString("TABLE_COLLATION");
      // A missing collation is stored as an empty string, so callers never see null here.
      table.setCollation(collationString == null ? "" : collationString);
      table.setUpdateTime((Date) dataset.get("UPDATE_TIME"));
      collection.put(table);
    }
  }

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlTable> collection, IExecutorPool executorPool, ProgressWatcher watcher)
      throws InterruptedException
  {
    IDbo parent = collection.getParent();
    // The parent's name is the only parameter, so the result is limited to that one database's
    // tables.
    return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(MYSQL_TABLE_LIST_QID), new Object[] { parent.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }

  @Override
  protected Collection<IDboCollection<?>> getReferencedModelCollections(IDboCollection<IMySqlTable> collection, IExecutorPool executorPool)
  {
    ArrayList<IDboCollection<?>> colelctionsList = new ArrayList<IDboCollection<?>>();
    // The cast requires the collection's parent to be an IMySqlDatabase. Any other parent type
    // throws ClassCastException here.
    IMySqlDatabase parent = (IMySqlDatabase) collection.getParent();
    // The constraint and column collections are both taken from the same database that owns the
    // tables.
    colelctionsList.add(parent.getCollection(ModelType.CONSTRAINT));
    colelctionsList.add(parent.getCollection(ModelType.COLUMN));
    return colelctionsList;
  }
}
