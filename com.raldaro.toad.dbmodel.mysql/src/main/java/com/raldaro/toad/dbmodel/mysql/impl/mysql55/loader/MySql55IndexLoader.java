/*
 * Loads the indexes of one parent container from metadata queries and builds an IMySqlIndex for
 * each index row. loadObjects first runs the index query. It then has the inner
 * MySqlIndexColumnLoader read all index columns of the same parent into a separate collection
 * keyed "table.index.column", and only then walks the index rows. For each row, getIndex sets the
 * index type on both the index and a new options object, and attaches every column whose key
 * starts with "table.index.". The columns must be loaded before the index rows are walked, because
 * that key prefix is the only link between the two result sets.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType.MySqlIndexTypeEnum;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.ColumnLength;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexOption;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MySql55IndexLoader extends MySqlContainedDboLoader<IMySqlIndex> {

   /**
    * Id handed to getFilteredSqlCommand to pick the index query; the inner loader uses its own id
    * for the column query.
    */
   private final String QUERY_ID = "INDEX";

   private static final long serialVersionUID = -2063362094082030426L;

   /**
    * Reads the SUB_PART value of the current column row. The inner column loader calls it for
    * every row and adds a ColumnLength only when the result is non-null, so a subclass can
    * override it to read the prefix length another way.
    */
   protected Integer getSubpartLength(MetadataDataset dataset) {
      return LoaderHelper.getInteger(dataset, "SUB_PART");
   }

   @Override
   public void loadObjects(ContainedDbCollection<IMySqlIndex> dbCollection) throws CommandExecutionException {
      prepareCollection(dbCollection);
      MetadataDataset indexSet = fetchMetadata(dbCollection.getDbModel().getConnector(), getFilteredSqlCommand(QUERY_ID,
            dbCollection.getDbModel().getConnector(), "INDEX_NAME", getParent(dbCollection).getName()));

      MySqlIndexColumnLoader columnsLoader = new MySqlIndexColumnLoader();

      // Built with the same parent as the index collection, so the inner loader filters its column
      // query by the same parent name.
      ContainedDbCollection<IMySqlIndexColumn> columnCollection = new ContainedDbCollection<IMySqlIndexColumn>(getParent(dbCollection), DatabaseObjectType.INDEX_COLUMN);
      // Passes this loader's names filter to the column loader, so both queries are narrowed
      // alike.
      columnsLoader.addNamesFilter(getNamesFilter());
      columnsLoader.loadObjects(columnCollection);
      columnCollection.setState(DbCollection.CollectionStatus.LOADED);

      while (indexSet.next()) {
         IMySqlIndex index = getIndex(indexSet, dbCollection, columnCollection);
         if (index != null) {
            dbCollection.put(getKey(index, dbCollection), index);
         }
      }
   }

   /**
    * Builds the index described by the current row and attaches its columns
    * found in the given column collection.
    */
   private IMySqlIndex getIndex(MetadataDataset indexSet, ContainedDbCollection<IMySqlIndex> dbCollection, DbCollection<IMySqlIndexColumn> columnCollection) {

      String name = LoaderHelper.getString(indexSet, "INDEX_NAME");
      String indexTypeName = LoaderHelper.getString(indexSet, "INDEX_TYPE");
      String tableName = LoaderHelper.getString(indexSet, "TABLE_NAME");
      String indexComment = LoaderHelper.getString(indexSet, "INDEX_COMMENT");

      MySqlIndexType indexType = new MySqlIndexType(EnumHelper.stringToEnum(indexTypeName, MySqlIndexTypeEnum.class));
      IMySqlIndex index = getModel(name, getParent(dbCollection), tableName);
      // fulltext and spatial indexes keep their type as index type definition,
      // all others as plain index type
      if (indexType.getEnum() == MySqlIndexTypeEnum.FULLTEXT || indexType.getEnum() == MySqlIndexTypeEnum.SPATIAL) {
         ((MySqlIndex) index).setIndexTypeDef(indexType);
      } else {
         ((MySqlIndex) index).setIndexType(indexType);
      }

      // Scans every key rather than looking one up, since the collection holds the columns of
      // every index of the parent. For example, table "orders" and index "idx_ab" match
      // "orders.idx_ab.a" and "orders.idx_ab.b". Columns are added in the order keys() yields
      // them, and each keeps its own SEQ_IN_INDEX sequence.
      Enumeration columnKeys = columnCollection.keys();
      List<IMySqlIndexColumn> indexColumnList = new ArrayList<IMySqlIndexColumn>();
      while(columnKeys.hasMoreElements()){
         String currKey = (String)columnKeys.nextElement();
         // The trailing dot stops index "idx" from taking keys of index "idx2": "orders.idx2.a"
         // does not start with "orders.idx.".
         if(currKey.startsWith(tableName + "." + name + ".")){
            indexColumnList.add(columnCollection.get(currKey));
         }
      }
      index.getIndexColumns().addAll(indexColumnList);
      
      // The options object repeats the type split made above and takes the comment only when it is
      // non-empty.
      MySqlIndexOption indexOptions = new MySqlIndexOption();
      if (!Str.isEmpty(indexComment)) {
         indexOptions.setIndexComment(indexComment);
      }

      if (indexType.getEnum() == MySqlIndexTypeEnum.FULLTEXT || indexType.getEnum() == MySqlIndexTypeEnum.SPATIAL) {
         indexOptions.setIndexTypeDef(indexType);
      } else {
         indexOptions.setIndexType(indexType);
      }

      ((MySqlIndex) index).setIndexOptions(indexOptions);

      return index;
   }

   private final IMySqlIndex getModel(String name, IContainer container, String tableName) {
      return new MySqlIndex(name, container, tableName);
   }

   /**
    * Reads one row per indexed column and stores it under "table.index.column", the key shape that
    * getIndex matches by prefix.
    */
   protected class MySqlIndexColumnLoader extends MySqlContainedDboLoader<IMySqlIndexColumn> {
      private static final long serialVersionUID = 2285927021918384208L;
      private final String COLUMN_QUERY_ID = "INDEX_COLUMNS";

      public MySqlIndexColumnLoader() {}

      @Override
      public void loadObjects(ContainedDbCollection<IMySqlIndexColumn> dbCollection) throws CommandExecutionException {

         prepareCollection(dbCollection);
         MetadataDataset indexColumnSet = fetchMetadata(dbCollection.getDbModel().getConnector(),
               getFilteredSqlCommand(COLUMN_QUERY_ID, dbCollection.getDbModel().getConnector(),"INDEX_NAME", getParent(dbCollection).getName()));
         // get index columns from MetaData
         while (indexColumnSet.next()) {
            String columnName = LoaderHelper.getString(indexColumnSet, "COLUMN_NAME");
            Integer length = getSubpartLength(indexColumnSet);
            int sequence = LoaderHelper.getInt(indexColumnSet, "SEQ_IN_INDEX");
            String tableName = LoaderHelper.getString(indexColumnSet, "TABLE_NAME");
            String indexName = LoaderHelper.getString(indexColumnSet, "INDEX_NAME");
            String indexTypeName = LoaderHelper.getString(indexColumnSet, "INDEX_TYPE");
            String collation = LoaderHelper.getString(indexColumnSet, "COLLATION");
            // Only "D" gives descending. Any other value, null included, gives ascending: "A"
            // gives TRUE and null gives TRUE.
            Boolean sortAsc = "D".equals(collation) ? Boolean.FALSE : Boolean.TRUE;
            // MySQL sets null or 'A' for default Ascending order in index
            MySqlIndexColumn indexColumn = new MySqlIndexColumn(columnName, sortAsc, sequence);
            // The prefix length is recorded only for indexes whose type is not SPATIAL; a null
            // length adds no ColumnLength.
            if (length != null && !"SPATIAL".equals(indexTypeName)) {
               indexColumn.addExtension(new ColumnLength(length));
            }
            dbCollection.put(getIndexColumnKey(columnName, tableName, indexName), indexColumn);
         }
      }

      /**
       * Column "a" of index "idx_ab" on table "orders" gives "orders.idx_ab.a".
       */
      private String getIndexColumnKey(String columnName, String tableName, String indexName) {
         return tableName + "." + indexName + "." + columnName;
      }
   }
}
