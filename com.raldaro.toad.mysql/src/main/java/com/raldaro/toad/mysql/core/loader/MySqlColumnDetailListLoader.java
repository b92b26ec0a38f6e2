/*
 * Loads full column details for one table. getMetadataDataset runs MYSQL_COLUMN_DETAIL_LIST with
 * the schema name and the table name. loadFromMetadataDataset then updates the matching column
 * from the owner's column collection, or builds a new MySqlColumn, for each row. It sets the data
 * type, nullability, default, comment, raw type text, flags, position, keys, an EXTRA summary,
 * character set and collation, then puts the column into the detail collection.
 */
package com.raldaro.toad.mysql.core.loader;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.loader.DboDetailListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.MySqlColumn;
import com.raldaro.toad.mysql.model.MySqlDataType;
import com.raldaro.toad.mysql.model.MySqlDefaultValue;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.List;

public class MySqlColumnDetailListLoader extends DboDetailListLoader<IMySqlColumn> {

	/**
	 * COLUMN_KEY values compared below: PRI with a PRIMARY constraint marks a primary key, while
	 * PRI with any other constraint, or UNI, marks a unique column.
	 */
	private static final String UNI = "UNI";
	private static final String PRI = "PRI";
	private static final String PRIMARY = "PRIMARY";

	/**
	 * Scale applies only to types carrying ScaledDataType. NUMERIC_SCALE wins; otherwise the
	 * number inside COLUMN_TYPE's parentheses is used, which gives null for two-part forms such as
	 * decimal(10,2).
	 */
	private Long getScale(MetadataDataset dataset, DbDataType sqlDataType) {
		if (sqlDataType.containsExtension(ScaledDataType.class)) {
			Object scale = dataset.get("NUMERIC_SCALE");
			if (scale != null) {
				return new Long(scale.toString());
			} else {
				return getValueFromDataTypeParameter(dataset.getString("COLUMN_TYPE"));
			}
		} else {
			return null;
		}
	}

	/**
	 * Integer and year types take their display width from COLUMN_TYPE, so "int(11)" gives 11
	 * rather than the precision. If that parse yields nothing, NUMERIC_PRECISION is used, then
	 * CHARACTER_MAXIMUM_LENGTH, else null.
	 */
	private Long getSize(MetadataDataset dataset) {
		String datatype = dataset.getString("DATA_TYPE").toLowerCase();
		if (datatype != null && (datatype.endsWith("int") || datatype.equals("year"))) {
			Long size = getValueFromDataTypeParameter(dataset.getString("COLUMN_TYPE"));
			if (size != null)
				return size;
		}
		Object size = dataset.get("NUMERIC_PRECISION");
		if (size == null) {
			size = dataset.get("CHARACTER_MAXIMUM_LENGTH");
		}

		if (size != null) {
			return new Long(size.toString());
		} else {
			return null;
		}
	}

	private String getType(MetadataDataset dataset) {
		return dataset.getString("DATA_TYPE");
	}

	/**
	 * Parses the text between the first '(' and the first ')' as a Long. "int(11)" gives 11, while
	 * "decimal(10,2)" throws on "10,2" and gives null, as does text lacking either parenthesis.
	 */
	private Long getValueFromDataTypeParameter(String parameter) {
		if (parameter != null) {
			int startIndex = parameter.indexOf('(');
			int endIndex = parameter.indexOf(')');
			if (startIndex != -1 && endIndex != -1) {
				try {
					return new Long(parameter.substring(startIndex + 1, endIndex));
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	@Override
	protected void loadFromMetadataDataset(IDboCollection<IMySqlColumn> columnList, MetadataDataset dataset, ProgressWatcher watcher) throws InterruptedException {
		IDbo owner = columnList.getParent();
		IDboCollection<IDbo> tableColumnList = owner.getCollection(ModelType.COLUMN);

		while (dataset.next()) {
			watcher.checkProgress();

			String name = dataset.getString("COLUMN_NAME");
			String tableName = dataset.getString("TABLE_NAME");

			// Reuse the column already held in the owner's column collection, if any
			IMySqlColumn column = (IMySqlColumn) tableColumnList.get(owner.getName() + "." + name);
			if (column == null) {
				column = new MySqlColumn(owner.getParent(), columnList.getDbStructDef(), name, tableName);
			}
			DbDataType sqlDataType = columnList.getConnector().getDataTypeHelper().getType(getType(dataset), true);

			List<String> values = null;
			// Member values are parsed only when the resolved type has the SET or ENUM extension;
			// otherwise values stays null in the MySqlDataType.
			if (sqlDataType.containsExtension(SetDataType.class) || sqlDataType.containsExtension(EnumDataType.class)) {
				values = DataTypeValuesLoader.loadEnumSetValues(dataset.get("COLUMN_TYPE").toString());
			}

			column.setSqlDataType(sqlDataType);
			MySqlDataType dataType = new MySqlDataType(getType(dataset), getSize(dataset), getScale(dataset, sqlDataType), null, false, values);

			column.setDataType(dataType);

			Object nullable = dataset.get("IS_NULLABLE");
			// Only "YES", in any case, makes the column nullable; a missing value means not
			// nullable.
			column.setNullable(nullable == null ? false : ("YES".equalsIgnoreCase((String) nullable)));

			Object defaultValue = dataset.get("COLUMN_DEFAULT");
			if (defaultValue != null) {
				column.setDefaultValue(new MySqlDefaultValue(column, defaultValue.toString(), column.getConnector()));
			}

			Object comment = dataset.get("COLUMN_COMMENT");
			column.setComment(comment == null ? "" : comment.toString());

			Object columnType = dataset.get("COLUMN_TYPE");
			if (columnType == null)
				columnType = "";
			column.setTxtColumnType(columnType.toString());
			
			// Both flags come from substrings of the lowercased type text, so "int(10) unsigned
			// zerofill" sets both of them.
			column.setZerofill(columnType.toString().toLowerCase().contains("zerofill") ? true : false);
			column.setUnsigned(columnType.toString().toLowerCase().contains("unsigned") ? true : false);

			column.setPosition(dataset.getInt("ORDINAL_POSITION"));

			String extra = dataset.getString("EXTRA").toUpperCase();
			
			if (extra == null)
				extra = "";
			
			Object columnKey = dataset.get("COLUMN_KEY");
			String constraintName = dataset.getString("CONSTRAINT_NAME");
			if (PRI.equals(columnKey)) {
				if (PRIMARY.equals(constraintName))
					column.setHasPrimaryKey(true);
				else
					column.setIsUnique(true);
			} else if (UNI.equals(columnKey)) {
				column.setIsUnique(true);
			}

			// EXTRA is extended with the full ENUM/SET type text and the UNSIGNED and ZEROFILL
			// flags, then trimmed. With an empty EXTRA and "int(10) unsigned" the result is
			// "UNSIGNED".
			if ((getType(dataset).toLowerCase()).equals("enum") || (getType(dataset).toLowerCase()).equals("set")) {
				extra += " " + dataset.get("COLUMN_TYPE").toString();
			}
			if (column.getUnsigned()) {
				extra += " UNSIGNED";
			}
			if (column.getZerofill()) {
				extra += " ZEROFILL";
			}
			
			column.setExtra(extra.trim());
			
			column.setCharacterSet(dataset.getString("CHARACTER_SET_NAME"));
			column.setCollation(dataset.getString("COLLATION_NAME"));
			
			columnList.put(column);
		}
	}

	protected MySqlDefaultValue createDefaultValue(IMySqlColumn column, Object defaultValue) {
		return new MySqlDefaultValue(column, defaultValue.toString(), column.getConnector());
	}

	@Override
	protected MetadataDataset getMetadataDataset(IDboCollection<IMySqlColumn> list, IExecutorPool executorPool, ProgressWatcher watcher) throws InterruptedException {
		// The table's parent is taken as the schema; its name and the table name are the two query
		// parameters, in that order.
		IDbo table = list.getParent();

		IDbo schema = table.getParent();
		String owner = schema.getName();
		return executorPool.fetchMetadata(new Executable(MySqlQueryLibrary.query("MYSQL_COLUMN_DETAIL_LIST"), new Object[] { owner, table.getName() }), ExecutorOperationPriority.BACKGROUD_LOADING);
	}
}
