/*
 * Loads the basic column list of one owner object. getMetadataDataset chooses a query by server
 * and driver version and binds the owner's name. loadFromMetadataDataset builds a new MySqlColumn
 * for each row, with its data type, size, scale, ENUM/SET values and key flags, and puts it into
 * the collection. It never reuses existing columns and reads no nullability, default or comment.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.ManagedSqlDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.MySqlColumn;
import com.raldaro.toad.mysql.model.MySqlDataType;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.List;

public class MySqlColumnListLoader extends ManagedSqlDboListLoader<MySqlColumn> {
	
	private static final String CHARACTER_MAXIMUM_LENGTH = "CHARACTER_MAXIMUM_LENGTH";
	private static final String NUMERIC_PRECISION = "NUMERIC_PRECISION";
	/**
	 * Row fields for the column name and for the value passed as the fourth MySqlColumn argument,
	 * where the detail loader passes TABLE_NAME.
	 */
	private static final String OWNER = "owner";
	private static final String NAME = "name";
	private static final String COLUMN_KEY = "COLUMN_KEY";
	private static final String CONSTRAINT_NAME = "CONSTRAINT_NAME";
	private static final String NUMERIC_SCALE = "NUMERIC_SCALE";
	private static final String VERSION_5_1 = "5.1";
	private static final String DATA_TYPE_FIELD = "DATA_TYPE";
	private static final String UNI = "UNI";
	private static final String PRI = "PRI";
	private static final String PRIMARY = "PRIMARY";

	public MySqlColumnListLoader() {}
	
	@Override
	public void loadFromMetadataDataset(IDboCollection<MySqlColumn> columnList, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		IDbo owner = columnList.getParent();
		
		while(dataset.next()) {
			watcher.checkProgress();
			
  			String name =  dataset.getString(NAME);
  			
			MySqlColumn column = new MySqlColumn(owner, columnList.getDbStructDef(), name, dataset.getString(OWNER));
			
			// This first lookup uses flag true, and the ENUM/SET check below depends on its
			// result.
			DbDataType sqlDataType = columnList.getConnector().getDataTypeHelper().getType(getType(dataset), true);
			
			List<String> values = null;
			if(sqlDataType.containsExtension(SetDataType.class) || sqlDataType.containsExtension(EnumDataType.class)) {
				values = DataTypeValuesLoader.loadEnumSetValues(dataset.get("COLUMN_TYPE").toString());
			}
			
			column.setSqlDataType(sqlDataType);
			
			MySqlDataType dataType = new MySqlDataType(getType(dataset), getSize(dataset), getScale(dataset), null, false, values);
			column.setDataType(dataType);
			
			// A second lookup from the built type's name with flag false replaces the SqlDataType
			// set above.
			column.setSqlDataType(columnList.getConnector().getDataTypeHelper().getType(dataType.getType(), false));
			
			Object columnKey = dataset.get(COLUMN_KEY);
			String constraintName = dataset.getString(CONSTRAINT_NAME);
			
			// PRI with constraint PRIMARY marks a primary key, and PRI with any other constraint
			// name marks the column unique. UNI marks it unique; any other key sets nothing.
			if(PRI.equals(columnKey)) {
				if(PRIMARY.equals(constraintName))
					column.setHasPrimaryKey(true);
				else
					column.setIsUnique(true);
			} else if(UNI.equals(columnKey)) {
				column.setIsUnique(true);
			}
			
			columnList.put(column);
		}
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<MySqlColumn> collection, IExecutorPool executorPool, ProgressWatcher executionProgressWatcher) throws InterruptedException {
		IDbo owner = collection.getParent();
		return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query(getColumnListQuery(owner.getConnector())), new Object[]{
				owner.getName()
		}), ExecutorOperationPriority.BACKGROUD_LOADING);
	}
	
	/**
	 * Returns the query id. A MySQL 8 server reached through a driver whose version starts with
	 * "5.1" uses MYSQL8_DRIVER_51_COLUMN_LIST; every other combination uses MYSQL_COLUMN_LIST.
	 */
	private String getColumnListQuery(IConnector connector) {
		String driverVersion = connector.getDatabaseAdapter().getDriverVersion();
		if(connector.getVersion().major == 8 && driverVersion.startsWith(VERSION_5_1)) {
			return "MYSQL8_DRIVER_51_COLUMN_LIST";
		}
		
		return "MYSQL_COLUMN_LIST";
	}

	/**
	 * Scale is read for every type and has no fallback to parsing COLUMN_TYPE.
	 */
	private Long getScale(MetadataDataset dataset) {
		Object scale = dataset.get(NUMERIC_SCALE);
		if (scale != null) {
			return new Long(scale.toString());
		} else {
			return null;
		}
	}
	
	/**
	 * Takes numeric precision first, then character maximum length, else null; e.g. varchar(40)
	 * with a null precision gives 40.
	 */
	private Long getSize(MetadataDataset dataset) {
		Object size = dataset.get(NUMERIC_PRECISION);
		if (size == null) {
			size = dataset.get(CHARACTER_MAXIMUM_LENGTH);
		}

		if (size != null) {
			return new Long(size.toString());
		} else {
			return null;
		}
	}

	private String getType(MetadataDataset dataset) {
		return dataset.getString(DATA_TYPE_FIELD);
	}
}
