package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.impl.TimeObject;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.util.TableOptionsExtractor;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

/**
 * This <strong>loader</strong> is able to load <strong>tables</strong> from
 * <strong>MySql 5.5</strong>, even some hidden options. It uses CREATE
 * TABLE-like scripts to achieve this goal.
 * 
 */
@SuppressWarnings("serial")
public class MySql55TableLoader extends MySqlContainedDboLoader<IMySqlTable> {
	
	/**
	 * The default serial version id of serializable class.
     */
    private static final long serialVersionUID = -2063362094082030426L;

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void loadObjects(ContainedDbCollection<IMySqlTable> collection) throws CommandExecutionException
    {
        // Loading has two passes: first all rows are read, then create scripts are fetched only
        // for tables whose engine keeps options there.
        prepareCollection(collection);
        IConnector connector = collection.getDbModel().getConnector();
        MetadataDataset dataset = fetchMetadata(connector,
            getFilteredSqlCommand(getAllQueryId(connector), connector, "TABLE_NAME", getParent(collection).getName()));
        while (dataset.next()) {
        	IMySqlTable table = getModel(LoaderHelper.getString(dataset, "TABLE_NAME"), getParent(collection));
        	if(table != null) {
                // Table options must be set before the second pass, because that pass reads the
                // engine from them.
                loadTableOptions(table, dataset);
                collection.put(getKey(table, collection), table);
        	}
        }
        
        for(IMySqlTable table: (Collection<IMySqlTable>) (Collection) collection.values()) {
        	loadOptionsFromCreateScript(table, connector);
        }
    }
    
    /**
     * The hidden options can only be found in the create script of the table.
     * This method takes care of the options which has described their workplace
     * clearly.
     * 
     * @param table
     *            - the table itself
     * @param connector
     *            - the connector
     * @throws CommandExecutionException
     *             - the exception
     */
    protected void loadOptionsFromCreateScript(IMySqlTable table, IConnector connector) throws CommandExecutionException
    {
        // This cast expects the engine set in loadTableOptions, which falls back to unknown when
        // the engine cannot be read, so it is never null at this point.
        MySqlEngine.MySqlEngineEnum engineEnum = ((MySqlEngine) table.getTableOptions().getEngine()).getEnum();
        if (engineEnum == MySqlEngine.MySqlEngineEnum.FEDERATED) {
            TableCreateScriptProvider scriptProvider = new TableCreateScriptProvider();
            // FEDERATED tables keep their CONNECTION string only in the CREATE script, so one
            // extra query is made per such table.
            TableOptionsExtractor tableOptionsExtractor = new TableOptionsExtractor(scriptProvider.getCreateScript(table.getContainer().getName(), table.getName(), connector));
            String connection = tableOptionsExtractor.extractConnectionString();
            if (!Str.isEmpty(connection)) {
            	((MySqlTableOptions) table.getTableOptions()).setConnection(connection);
            }
        }

        // MERGE tables keep their UNION list and INSERT_METHOD only in the CREATE script.
        if (engineEnum == MySqlEngine.MySqlEngineEnum.MRG_MYISAM || engineEnum == MySqlEngine.MySqlEngineEnum.MERGE) {
            TableCreateScriptProvider scriptProvider = new TableCreateScriptProvider();
            TableOptionsExtractor tableOptionsExtractor = new TableOptionsExtractor(scriptProvider.getCreateScript(table.getContainer().getName(), table.getName(), connector));
            ((MySqlTableOptions) table.getTableOptions()).setUnions(tableOptionsExtractor.extractUnions());
            String insertMethod = tableOptionsExtractor.extractInsertMethod();
            if (!Str.isEmpty(insertMethod)) {
            	((MySqlTableOptions) table.getTableOptions()).setInsertMethod(insertMethod);

            }
        }
    }
    
    /**
     * This method collects options as object properties for later user. It includes the creation of a special table options object.
     * @param table - the table object.
     * @param dataset - result dataset.
     * @return - the set options itself.
     */
    protected MySqlTableOptions loadTableOptions(IMySqlTable table, MetadataDataset dataset) {
        MySqlTableOptions options = new MySqlTableOptions();
        options.setEngine(
            new MySqlEngine(
                LoaderHelper.getEnum(
                    dataset, "ENGINE", MySqlEngine.MySqlEngineEnum.class, MySqlEngine.MySqlEngineEnum.unknown)));
        // The CHECKSUM column set here may be replaced by a checksum value found in CREATE_OPTIONS
        // below.
        options.setAutoIncrement(LoaderHelper.getBigDecimal(dataset, "AUTO_INCREMENT"));
        options.setChecksum(LoaderHelper.getBigDecimal(dataset, "CHECKSUM"));
        options.setCollate(LoaderHelper.getString(dataset, "TABLE_COLLATION"));
        String comment = LoaderHelper.getString(dataset, "TABLE_COMMENT");
        if (!Str.isEmpty(comment)) {
        	options.setComment(comment);
        }
        // This must run after setChecksum from the column, because loadOptions sets the checksum
        // again and overwrites that value, possibly with null.
        loadCreateOptions(options, LoaderHelper.getString(dataset, "CREATE_OPTIONS"));
        ((MySqlTable) table).setTableOptions(options);
        ((TimeObject) table).setDate(LoaderHelper.getDate(dataset, "UPDATE_TIME"));
        return options;
    }
    
    /**
     * Splits string of the create options and finds appropriate ones.
     * @param options - filled properties with key values as options and values.
     * @param createOptions - header string of create options. They are seperated by whitespaces.
     */
    protected void loadCreateOptions(MySqlTableOptions options, String createOptions) {
    	if(createOptions == null || createOptions.length() == 0) {
    		return;
    	}
    	// Tokens without "=" get a null value, and text after a second "=" is dropped.
    	String[] array = createOptions.split("\\s+");
    	HashMap<String, String> optionValues = new HashMap<String, String>();
    	for (String createOption : array) {
            String[] split = createOption.split("=");
            optionValues.put(split[0].trim(), split.length == 2 ? split[1].trim() : null);
        }
        loadOptions(options, optionValues);
    }
    
    /**
     * Applies the parsed create options to the table options.
     * @param options - examined options as settable object.
     * @param optionValues - macro-like properties of set options as key values.
     */
    protected void loadOptions(MySqlTableOptions options, HashMap<String, String> optionValues)
    {
        // Option keys are looked up with their exact case, for example lower-case "min_rows" but
        // upper-case "KEY_BLOCK_SIZE".
        options.setMinRow(getValue(optionValues, "min_rows"));
        options.setMaxRow(getValue(optionValues, "max_rows"));
        options.setKeyBlockSize(getValue(optionValues, "KEY_BLOCK_SIZE"));
        options.setDelayKeyWrite(getValue(optionValues, "delay_key_write"));
        options.setPackKeys(optionValues.get("pack_keys"));
        options.setChecksum(getValue(optionValues, "checksum"));
        if (!Str.isEmpty(optionValues.get("avg_row_length"))) {
            options.setAvgRowLength(getValue(optionValues, "avg_row_length"));
        }
        String rowFormat = optionValues.get("row_format");
        if (!Str.isEmpty(rowFormat)) {
            // Enum.valueOf throws IllegalArgumentException when the row format text does not match
            // a constant name exactly.
            options.setRowFormat(new MySqlRowFormat(Enum.valueOf(MySqlRowFormat.MySqlRowFormatEnum.class, rowFormat)));
        }
    }
    
    /**
     * Finds proper big decimal for the found text value.
     * @param optionValues - properties object with set options.
     * @param key - the key to be found.
     * @return - the value as big decimal.
     */
    private BigDecimal getValue(HashMap<String, String> optionValues, String key)
    {
    	String value = optionValues.get(key);
    	if(value == null || value.length() == 0) {
    		return null;
    	}
        // A value that is not a number, for example "abc", makes BigDecimal throw
        // NumberFormatException.
        return new BigDecimal(value);
    }
    
    /**
     * Creates a new table model.
     * @param name - the new table id.
     * @param object - the container 'owning' the table.
     * @return - the MySql-like table instance.
     */
    private final IMySqlTable getModel(String name, IContainer object)
    {
        return new MySqlTable(name, object);
    } 
    
    protected String getAllQueryId(IConnector connector) throws CommandExecutionException
    {
        // Subclasses override this id to load tables with a different query.
        return "TABLE_ALL_QUERY_55";
    }
}
