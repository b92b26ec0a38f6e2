/*
 * Builds the list of PostgreSQL types in a schema: getMetadataDataset runs the PG_TYPE_LIST query
 * with the parent schema's name, and loadFromMetadataDataset turns each returned row into a PgType
 * put into the collection.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.TypType;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.PgType;
import com.raldaro.toad.util.progress.ProgressWatcher;

public class PgTypeListLoader extends ManagedSqlDboListLoader<PgType> {

  private static String PG_TYPE_LIST_QID = "PG_TYPE_LIST";

  @Override
  public void loadFromMetadataDataset(IDboCollection<PgType> types, MetadataDataset rs, ProgressWatcher watcher)
      throws InterruptedException {
	  
    while (rs.next()) {
      watcher.checkProgress();
      // Each type is created under the collection's parent with the row's name and oid, then given
      // its comment and kind before it is added.
      PgType newType = new PgType(types.getParent(), types.getDbStructDef(), rs.getString("name"), rs.getLong("oid"));

      newType.setComment(rs.getString("obj_description"));
      setOptions(newType, rs);

      types.put(newType);
    }
  }
  
  /**
   * Only the first character of typtype counts: 'c' gives COMPOSITE, 'e' gives ENUM and any other
   * code, such as 'b' or 'd', gives BASE, which later decides which definition query
   * PgTypeObjectLoader runs.
   */
  private void setOptions(PgType type, MetadataDataset rs) {
		switch (rs.getString("typtype").charAt(0)) {
		case 'c':
			type.setTypType(TypType.COMPOSITE);
			break;
		case 'e':
			type.setTypType(TypType.ENUM);
			break;
		default:
			type.setTypType(TypType.BASE);
		}
	}

  @Override
  protected MetadataDataset getMetadataDataset(IDboCollection<PgType> types, IExecutorPool pool, ProgressWatcher watcher)
      throws InterruptedException {
    // The parent is used only for its name, the single query parameter.
    IDbo schema = types.getParent();
    Executable metaQuery = new Executable(PgQueryLibrary.query(PG_TYPE_LIST_QID), new Object[] {schema.getName()});
    return pool.fetchMetadata(metaQuery, ExecutorOperationPriority.BACKGROUD_LOADING, watcher);
  }

}
