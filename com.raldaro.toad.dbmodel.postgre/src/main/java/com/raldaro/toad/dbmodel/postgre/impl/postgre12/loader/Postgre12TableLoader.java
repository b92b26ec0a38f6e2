/*
 * Loads PostgreSQL 12 tables by delegating to a wrapped 9.4 table loader that runs the TABLES_12
 * query. After the 9.4 path builds each table, the wrapper checks whether the row describes a
 * partition. If it does, the parent table and bound expression are recorded as a partition
 * definition in place of the inherited-table extension.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre12.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader.Postgre94TableLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre12TableLoader extends PostgreContainedDboLoader<IPostgreTable> {

  private static final long serialVersionUID = 1L;

  Postgre94TableLoader wrappedLoader = new Postgre94TableLoader() {

    private static final long serialVersionUID = 1L;
    private final static String QUERY_ID = "TABLES_12";


    @Override
    protected String getQueryId() {
      return QUERY_ID;
    }

    @Override
    protected IPostgreTable getTable(final MetadataDataset dataset,
                                     final ContainedDbCollection<IPostgreTable> tables) throws SQLException {
      IPostgreTable postgreTable = super.getTable(dataset, tables);
      buildPartitionDefinitionTable(postgreTable, dataset, tables);
      return postgreTable;
    }

    private IPostgreTable buildPartitionDefinitionTable(final IPostgreTable postgreTable,
                                                                 final MetadataDataset dataset,
                                                                 final ContainedDbCollection<IPostgreTable> tables) {

      // Only rows flagged as partitions that also have a non-null parents string are changed;
      // every other table stays as the 9.4 loader built it.
      Boolean partition = LoaderHelper.getBoolean(dataset,"relispartition","true");
      String partitionBound =  LoaderHelper.getString(dataset,"partition_bound_expr");
      DbObjectReference parentReference = null;
      String parents = LoaderHelper.getString(dataset,"parents");
      if(parents!=null && partition) {
        // Entries are split on commas with surrounding whitespace, then on dots. A bare name is
        // qualified with the name of getParent(tables); a two-part name uses its first part as the
        // qualifier. Only the last usable entry counts: "s1.t_a, t_b" gives the reference (t_b,
        // container name). An entry of three or more parts leaves the previous value.
        for(String parent : parents.split("\\s*,\\s*")) {
          String[] strings = parent.split("\\.");
          if(strings.length==1) {
            parentReference = new DbObjectReference(strings[0],getParent(tables).getName());
          }
          if(strings.length==2) {
            parentReference = new DbObjectReference(strings[1],strings[0]);
          }
        }
        postgreTable.addExtension(new PostgrePartitionDefinitionTableExtension(parentReference,partitionBound));
        // Removing the inherited-table extension keeps a partition from also being modelled as an
        // inheritance child.
        postgreTable.removeExtension(IPostgreInheritedTable.class);
      }
      return postgreTable;
    }
  };

  @Override
  public void loadObjects(final ContainedDbCollection<IPostgreTable> dboCollection) throws Exception {
    wrappedLoader.addNamesFilter(getNamesFilter());
    wrappedLoader.loadObjects(dboCollection);
  }
}
