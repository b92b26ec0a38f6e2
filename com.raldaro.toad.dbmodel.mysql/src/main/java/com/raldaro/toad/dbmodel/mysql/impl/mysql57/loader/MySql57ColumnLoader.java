/*
 * Extends the 5.6 column loading with two MySQL 5.7 column traits: a generation expression and a
 * virtual or stored storage kind. Each trait is attached as an extension only when the metadata
 * row supplies it. loadColumnDetails fills the inherited details first and then adds these traits,
 * while getAllColumnsQuery chooses the query by its id.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql57.loader;

import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.Expression;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.StorageType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql56.loader.MySql56ColumnLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.util.string.Str;

/**
 * Loader for MySQL Server 5.7 columns
 * 
 */
public class MySql57ColumnLoader extends MySql56ColumnLoader {

	private static final long serialVersionUID = -2063362094082030426L; 
	
	private static final String GENERATION_EXPRESSION_FIELD = "GENERATION_EXPRESSION"; //$NON-NLS-1$
	private static final String EXTRA_STORAGE_FIELD = "EXTRA"; //$NON-NLS-1$
	private static final String STORED_GENERATED_STORAGE = "STORED GENERATED"; //$NON-NLS-1$
	private static final String STORED_STORAGE_TYPE = "STORED"; //$NON-NLS-1$
	private static final String VIRTUAL_GENERATED_STORAGE = "VIRTUAL GENERATED"; //$NON-NLS-1$
	private static final String VIRTUAL_STORAGE_TYPE = "VIRTUAL"; //$NON-NLS-1$

	private static final String ALL_COLUMNS_QUERY_57_QID = "ALL_COLUMNS_QUERY_57"; //$NON-NLS-1$
	
	@Override
	protected String getAllColumnsQuery(){
		// Returns the id under which the query is found, not the SQL text itself.
		return ALL_COLUMNS_QUERY_57_QID;
	}
	
	@Override
	protected void loadColumnDetails(IMySqlColumn column, MetadataDataset dataset, ITextHelper helper){
		super.loadColumnDetails(column, dataset, helper);
		MySqlColumn myColumn = (MySqlColumn) column;
		// Rows that lack this column are treated like an empty expression, so the column gets no
		// Expression extension.
		String expression = dataset.exists(GENERATION_EXPRESSION_FIELD) ? LoaderHelper.getString(dataset, GENERATION_EXPRESSION_FIELD) : ""; //$NON-NLS-1$
		if (!Str.isEmpty(expression)) {
			myColumn.addExtension(new Expression(expression));
		}
		
		loadStorage(myColumn, dataset);
	}
	
	private void loadStorage(MySqlColumn column, MetadataDataset dataset) {
		// Upper-casing makes the match case-insensitive. For example, "virtual generated" becomes
		// "VIRTUAL GENERATED" and yields the VIRTUAL storage type.
		String extraStorage = LoaderHelper.getString(dataset, EXTRA_STORAGE_FIELD).toUpperCase();
		String storage = null;
		if (extraStorage.contains(VIRTUAL_GENERATED_STORAGE)) {
			storage = VIRTUAL_STORAGE_TYPE;
		} else if (extraStorage.contains(STORED_GENERATED_STORAGE)) {
			storage = STORED_STORAGE_TYPE;
		}
		
		// When EXTRA names neither generated kind, storage stays null and no StorageType extension
		// is added.
		if (!Str.isEmpty(storage)) {
			column.addExtension(new StorageType(storage));
		}
	}
}
