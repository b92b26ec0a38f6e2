/*
 * Loads table partitioning metadata for one parent container, building one IMySqlPartition per
 * table from rows that each describe a partition or subpartition. Rows are grouped by TABLE_NAME.
 * The first usable row of a table sets its partition and subpartition options. Every row then adds
 * or reuses a partition definition and, when subpartition options exist, adds a subpartition to
 * it. After each row, the comment, row limits, directories, engine and tablespace are parsed from
 * the table's create script onto the definitions. Options must be set before definitions are
 * built, because definition building branches on them.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashSubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeyPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeySubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlListPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.util.PartitioningOptionsExtractor;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MySql55PartitionLoader extends MySqlContainedDboLoader<IMySqlPartition>{
   /**
    * Column names read from each row; PARTITION_COMMENT feeds whichever definition that row
    * creates.
    */
   private static final String PARTITION_COMMENT = "PARTITION_COMMENT";
   private static final String PARTITION_EXPRESSION = "PARTITION_EXPRESSION";

   private static final long serialVersionUID = 3865649234466893020L;

   @Override
   public void loadObjects(ContainedDbCollection<IMySqlPartition> dbCollection) throws CommandExecutionException {
      prepareCollection(dbCollection);
      // The query id comes from getAllColumnsQuery, so a subclass can swap the query while keeping
      // this row handling.
      MetadataDataset partitions = fetchMetadata(dbCollection.getDbModel().getConnector(),
            getFilteredSqlCommand(getAllColumnsQuery(), dbCollection.getDbModel().getConnector(), "p.TABLE_NAME", getParent(dbCollection).getName()));
      while(partitions.next()){
         String tableName = LoaderHelper.getString(partitions, "TABLE_NAME");
         // The collection is keyed by table name, so all rows of one table fill the same partition
         // object.
         IMySqlPartition partition = dbCollection.get(tableName);
         if(partition == null){
            partition = getModel();
            dbCollection.put(tableName, partition);
         }
         
         // Both options stay null after a row whose PARTITION_METHOD and SUBPARTITION_METHOD are
         // empty, so the next row of that table tries again. Once either option is set, later rows
         // leave both unchanged.
         if(partition.getPartitionOptions() == null && partition.getSubPartitionOptions() == null){
            loadPartitionOptions(partition, partitions);
            loadSubPartitionOptions(partition,partitions);
         }
         loadDefinition(partition, partitions);
         // Runs once per row, so a table with three rows has its create script fetched three
         // times. Each pass rewrites the values on all definitions gathered so far, and the pass
         // after the table's last row sets the final values.
         loadOptionsFromCreateScript(getParent(dbCollection).getName(), tableName, dbCollection.getDbModel().getConnector(), partition);
      }      
   }

   /**
    * Fetches the table's create script and copies options out of it by partition and subpartition
    * name. The comment, directories, engine and tablespace are set unconditionally, so they
    * replace any comment that loadDefinition took from PARTITION_COMMENT. Max and min rows are set
    * only when the extracted text is non-empty, and are parsed as BigDecimal, so "1000" gives
    * 1000.
    */
   private void loadOptionsFromCreateScript(String schemaName, String tableName, IConnector connector, IMySqlPartition partition) {
      String createScript;
      try {
         createScript = new TableCreateScriptProvider().getCreateScript(schemaName, tableName, connector);
         PartitioningOptionsExtractor optionsExtractor = new PartitioningOptionsExtractor(createScript);
         for (MySqlPartitionDefinition paritionDefinition: partition.getPartitionDefinitions()) {
            paritionDefinition.setComment(optionsExtractor.extractPartitionComment(paritionDefinition.getName()));
            String maxRows = optionsExtractor.extractPartitionMaxRows(paritionDefinition.getName());
            if(!Str.isEmpty(maxRows)){
                paritionDefinition.setMaxRows(new BigDecimal(maxRows));
            }
            String minRows = optionsExtractor.extractPartitionMinRows(paritionDefinition.getName());
            if(!Str.isEmpty(minRows)){
                paritionDefinition.setMinRows(new BigDecimal(minRows));
            }
            paritionDefinition.setDataDirectory(optionsExtractor.extractPartitionDataDirectory(paritionDefinition.getName()));
            paritionDefinition.setIndexDirectory(optionsExtractor.extractPartitionIndexDirectory(paritionDefinition.getName()));
            paritionDefinition.setEngine(optionsExtractor.extractPartitionEngine(paritionDefinition.getName()));
            paritionDefinition.setTablespaceName(optionsExtractor.extractPartitionTablespace(paritionDefinition.getName()));
            for (IMySqlSubPartitionDefinition subPartition : paritionDefinition.getSubPartitionsDef()) {
               subPartition.setComment(optionsExtractor.extractSubPartitionComment(paritionDefinition.getName(), subPartition.getName()));
               String subPartitionMax = optionsExtractor.extractSubPartitionMaxRows(paritionDefinition.getName(), subPartition.getName());
               if(!Str.isEmpty(subPartitionMax)){
                   subPartition.setMaxRows(new BigDecimal(subPartitionMax));
               }
               String subPartitionMin = optionsExtractor.extractSubPartitionMinRows(paritionDefinition.getName(), subPartition.getName());
               if(!Str.isEmpty(subPartitionMin)){
                   subPartition.setMinRows(new BigDecimal(subPartitionMin));
               }
               subPartition.setDataDirectory(optionsExtractor.extractSubPartitionDataDirectory(paritionDefinition.getName(), subPartition.getName()));
               subPartition.setIndexDirectory(optionsExtractor.extractSubPartitionIndexDirectory(paritionDefinition.getName(), subPartition.getName()));
               subPartition.setEngine(optionsExtractor.extractSubPartitionEngine(paritionDefinition.getName(), subPartition.getName()));
               subPartition.setTablespaceName(optionsExtractor.extractSubPartitionTablespace(paritionDefinition.getName(), subPartition.getName()));
            }
         }
      } catch (CommandExecutionException e) {
         Logger.getLogger(getClass()).error(e);
      }
   }

   private void loadDefinition(IMySqlPartition partition, MetadataDataset partitions) {
 
      MySqlPartitionDefinition definition = loadPartitionDefinitin(partition, partitions);
      // With subpartition options, each row names one subpartition: rows (p0, sp0) and (p0, sp1)
      // give definition p0 with subpartitions sp0 and sp1, each with its own row's comment.
      // Without them, the row's comment goes on the partition definition.
      if(partition.getSubPartitionOptions() != null){
         MySqlSubPartitionDefinition  subPartition = new MySqlSubPartitionDefinition(LoaderHelper.getString(partitions, "SUBPARTITION_NAME"));
         subPartition.setComment(LoaderHelper.getString(partitions, PARTITION_COMMENT));
         definition.addSubPartitonsDef(subPartition);
      }
      else{
         definition.setComment(LoaderHelper.getString((partitions), PARTITION_COMMENT));
      }
   }

   /**
    * Looks for an existing definition by PARTITION_NAME first, so rows that repeat a partition for
    * each of its subpartitions share one definition. The description, node group and partition
    * table name are set only when a definition is first created.
    */
   private MySqlPartitionDefinition loadPartitionDefinitin(IMySqlPartition partition, MetadataDataset partitions) {
      String partitionName = LoaderHelper.getString(partitions, "PARTITION_NAME");
      for(MySqlPartitionDefinition definition : partition.getPartitionDefinitions()){
         if(partitionName.equals(definition.getName())){
            return definition;
         }
      }
      MySqlPartitionDefinition definition = new MySqlPartitionDefinition(partitionName);                  
      String partDescription = LoaderHelper.getString(partitions, "PARTITION_DESCRIPTION");
      
      // Relies on loadPartitionOptions having already run for this table. For list partitioning
      // the description is split on commas, so "1,2,3" gives ["1","2","3"]; for any other kind the
      // whole string becomes the expression.
      if(partition.getPartitionOptions() instanceof MySqlListPartition){
         definition.setValueList(CollectionUtil.arrayToList(partDescription.split(",")));   
      }
      else{
         definition.setExpr(partDescription);
      }
      definition.setNodegroup(LoaderHelper.getString(partitions, "NODEGROUP"));
      ((MySqlPartition) partition).addPartitionDefinition(definition);
      ((MySqlPartition) partition).setTableName(LoaderHelper.getString(partitions, "TABLE_NAME"));
      return definition;
   }

   private void loadPartitionOptions(IMySqlPartition partition, MetadataDataset partitions) {
      String methodStr = LoaderHelper.getString(partitions, "PARTITION_METHOD");
      if(Str.isEmpty(methodStr)){
         return;
      }
      // The lower-cased method is matched by substring, checking key, hash, list and range in that
      // order. "LINEAR KEY" gives a linear key partition, and "RANGE COLUMNS" gives a range
      // partition with a column list. A method matching none of these sets null options.
      String method = methodStr.toLowerCase();
      MySqlPartitionOptions partitionOpt = null;
      String partitionExpresion = LoaderHelper.getString(partitions, PARTITION_EXPRESSION);
      if(!Str.isEmpty(partitionExpresion)){
         // Only the partition expression is trimmed; the subpartition expression is used as read.
         partitionExpresion = partitionExpresion.trim();
      }
      if(method.contains("key")){
         partitionOpt = new MySqlKeyPartition();
         ((MySqlKeyPartition)partitionOpt).setLinear(isLinear(method));
         ((MySqlKeyPartition)partitionOpt).setColumnList(getColumns(partitionExpresion));
         
      }
      else if(method.contains("hash")){
         partitionOpt = new MySqlHashPartition();
         ((MySqlHashPartition)partitionOpt).setLinear(isLinear(method));
         ((MySqlHashPartition)partitionOpt).setExpression(partitionExpresion);

      }
      else if(method.contains("list")){
         partitionOpt = new MySqlListPartition();
         if(isColumnSpecific(method)){
            ((MySqlListPartition)partitionOpt).setColumnList(getColumns(partitionExpresion));
         }
         else{
            ((MySqlListPartition)partitionOpt).setExpression(partitionExpresion);
         }
         
      }
      else if(method.contains("range")){
         partitionOpt = new MySqlRangePartition();
         if(isColumnSpecific(method)){
            ((MySqlRangePartition)partitionOpt).setColumnList(getColumns(partitionExpresion));
         }
         else{
            ((MySqlRangePartition)partitionOpt).setExpression(partitionExpresion);
         }
      }
      ((MySqlPartition) partition).setPartitionOptions(partitionOpt);      
   }

   /**
    * Splits on commas and wraps each piece without trimming, so "a,b" gives items "a" and "b".
    */
   private List<ComparableStringListItem> getColumns(String partitionExpresion) {
      return Arrays.stream(partitionExpresion.split(",")).map(ComparableStringListItem::new).collect(Collectors.toList());
   }

   /**
    * Mirrors loadPartitionOptions but recognises only key and hash subpartitioning. Any other
    * non-empty method leaves the subpartition options null.
    */
   private void loadSubPartitionOptions(IMySqlPartition partition, MetadataDataset partitions) {
      String methodStr = LoaderHelper.getString(partitions, "SUBPARTITION_METHOD");
      if(Str.isEmpty(methodStr)){
         return;
      }
      String method = methodStr.toLowerCase();
      MySqlSubPartitionOptions partitionOpt = null;
      String partitionExpresion = LoaderHelper.getString(partitions, "SUBPARTITION_EXPRESSION");
      if(method.contains("key")){
         partitionOpt = new MySqlKeySubPartition();
         ((MySqlKeySubPartition)partitionOpt).setLinear(isLinear(method));
         ((MySqlKeySubPartition)partitionOpt).setColumnList(getColumns(partitionExpresion));
         
      }
      else if(method.contains("hash")){
         partitionOpt = new MySqlHashSubPartition();
         ((MySqlHashSubPartition)partitionOpt).setLinear(isLinear(method));
         ((MySqlHashSubPartition)partitionOpt).setExpression(partitionExpresion);
      }  
      ((MySqlPartition) partition).setSubPartitionOptions(partitionOpt);      
   }
   
   /**
    * Any method text containing "linear", such as "linear hash", marks the partitioning as linear.
    */
   private Boolean isLinear(String method) {
      return (method.contains("linear") ? true : false);
   }
   
   /**
    * "columns" in the method, as in "list columns", selects a column list instead of an
    * expression.
    */
   private boolean isColumnSpecific(String method) {
      return (method.contains("columns") ? true : false);
   }

   private final IMySqlPartition getModel() {
      return new MySqlPartition();
   }

   /**
    * Protected, so a subclass can return another query id for the same row layout.
    */
   protected String getAllColumnsQuery() {
      return "PARTITIONS_ALL_QUERY_55";
   }
}
