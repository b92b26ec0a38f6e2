/*
 * Holds the values the MySQL new-index wizard collects, as a bean whose PROPERTY_ names the wizard
 * pages bind to. The attributes page fills it in order. useAvailableSchemas copies the schema
 * choices, setTable stores the table and derives the index types its engine allows, and the
 * inherited useAvailableColumns supplies the column pool. Widgets then write the name, schema,
 * type, uniqueness, block size and comment through the plain setters. Setters for the available
 * columns and schemas throw UnsupportedOperationException, so those lists are filled through the
 * use methods.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.MySqlEngineType;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.WritableList;

public class WMySqlIndex extends WIndex {
	/**
	 * Bean property bindings resolve these names by introspection, so each must match a getter and
	 * setter pair below.
	 */
	public static final String PROPERTY_INDEX_TYPE = "indexType";
	public static final String PROPERTY_UNIQUE = "unique";
	public static final String PROPERTY_BLOCK_SIZE_BASED = "blockSizeBased";
	public static final String PROPERTY_BLOCK_SIZE = "blockSize";
	public static final String PROPERTY_COMMENT = "comment";
	
	private List<IMySqlDatabase> availableSchemas;
	private List<MySqlIndexTypeEnum> availableIndexTypes;
	
	private IMySqlTable table;
	private IMySqlDatabase schema;
	
	private String indexName;
	private MySqlIndexTypeEnum indexType;
	private boolean unique;
	private boolean blockSizeBased;
	/**
	 * Bound to the page's spinner, so values set from the page stay within 0 to 999999999.
	 */
	private int blockSize;
	private String parser;
	
	/**
	 * The comment starts as an empty string rather than null.
	 */
	public WMySqlIndex() {
		setComment("");
	}
	
	@Override
	public String toString() {
		return new StringBuilder("WMySqlIndex [table=").append(table).append(", schema=").append(schema)
			.append(", indexName=").append(indexName).append(", indexType=").append(indexType).append(", unique=").append(unique)
			.append(", blockSizeBased=").append(blockSizeBased).append(", blockSize=").append(blockSize).append("]").toString();
	}
	
	/**
	 * Copies the given containers into a new list, casting each one. A container that is not an
	 * IMySqlDatabase throws ClassCastException before assignment, leaving the previous list in
	 * place.
	 */
	public void useAvailableSchemas(List<? extends IDboContainer> availableSchemas) {
		List<IMySqlDatabase> listCopy = new ArrayList<IMySqlDatabase>();
		for (IDboContainer iDboContainer : availableSchemas) {
			listCopy.add((IMySqlDatabase) iDboContainer);
		}
		this.availableSchemas = listCopy;
	}
	
	/**
	 * Also rebuilds the offered index types each call: DEFAULT and BINARY_TREE always, plus HASH
	 * when the engine is MEMORY or NDB. A MEMORY table therefore offers three types and any other
	 * engine two. A null table throws NullPointerException at the engine check.
	 */
	public void setTable(IMySqlTable table) {
		this.table = table;
		
		availableIndexTypes = new ArrayList<MySqlIndexTypeEnum>();
		availableIndexTypes.add(MySqlIndexTypeEnum.DEFAULT);
		availableIndexTypes.add(MySqlIndexTypeEnum.BINARY_TREE);
		if (MySqlEngineType.MEMORY.equals(table.getEngineType()) || MySqlEngineType.NDB.equals(table.getEngineType())) {
			availableIndexTypes.add(MySqlIndexTypeEnum.HASH);
		}
	}
	
	public void setAvailableColumns(List<IMySqlColumn> availableColumns) {
		throw new UnsupportedOperationException();
	}
	
	public void setAvailableColumnsObservable(WritableList availableColumnsObservable) {
		throw new UnsupportedOperationException();
	}
	
	public void setAvailableSchemas(List<IMySqlDatabase> availableSchemas) {
		throw new UnsupportedOperationException();
	}
	
	public IMySqlTable getTable() {
		return table;
	}
	
	public String getIndexName() {
		return indexName;
	}
	
	public MySqlIndexTypeEnum getIndexType() {
		return indexType;
	}
	
	public boolean isUnique() {
		return unique;
	}
	
	public boolean isBlockSizeBased() {
		return blockSizeBased;
	}
	
	public int getBlockSize() {
		return blockSize;
	}
	
	public String getParser() {
		return parser;
	}
	
	public IMySqlDatabase getSchema() {
		return schema;
	}
	
	public List<MySqlIndexTypeEnum> getAvailableIndexTypes() {
		return availableIndexTypes;
	}
	
	public List<IMySqlDatabase> getAvailableSchemas() {
		return availableSchemas;
	}
	
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}
	
	public void setIndexType(MySqlIndexTypeEnum indexType) {
		this.indexType = indexType;
	}
	
	public void setUnique(boolean unique) {
		this.unique = unique;
	}
	
	public void setBlockSizeBased(boolean blockSizeBased) {
		this.blockSizeBased = blockSizeBased;
	}
	
	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}
	
	public void setParser(String parser) {
		this.parser = parser;
	}
	
	public void setSchema(IMySqlDatabase schema) {
		this.schema = schema;
	}
}
