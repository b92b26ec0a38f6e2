/*
 * Builds the column objects of one MySQL table from a metadata query filtered on c.TABLE_NAME with
 * the parent table's name. loadObjects walks the result row by row, creates a column per row,
 * fills it through loadColumnDetails and stores it in the collection under getKey.
 * loadColumnDetails reads the simple attributes, then calls loadDataType, and only then sets the
 * default value, because processDefaultValue decides on quoting from the data type just set.
 * loadDataType maps the DATA_TYPE name to a data type class and reads length, scale, charset, enum
 * values or sign flags from other columns of the same row.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlTimeDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlBitDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlEnumDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlRealDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTimeDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("serial")
public class MySql55ColumnLoader extends MySqlContainedDboLoader<IMySqlColumn> {

	private static final String NUMERIC_PRECISION = "NUMERIC_PRECISION";
	private static final String COLUMN_TYPE = "COLUMN_TYPE";

	@Override
	public void loadObjects(ContainedDbCollection<IMySqlColumn> oCollection) throws CommandExecutionException {
		prepareCollection(oCollection);
		// The query is looked up by the id from getAllColumnsQuery, so a subclass can swap the
		// query while keeping this loop.
		MetadataDataset dataset = fetchMetadata(oCollection.getDbModel()
				.getConnector(), getFilteredSqlCommand(getAllColumnsQuery(), oCollection.getDbModel()
						.getConnector(), "c.TABLE_NAME", getParent(oCollection).getName()));
		while (dataset.next()) {
			IMySqlColumn oModel = getModel(LoaderHelper.getString(dataset, "COLUMN_NAME"), getParent(oCollection),
					LoaderHelper.getInt(dataset, "ORDINAL_POSITION"));
			if (oModel == null) {
				continue;
			}
			loadColumnDetails(oModel, dataset, oCollection.getDbModel().getConnector().getTextHelper());
			oCollection.put(getKey(oModel, oCollection), oModel);
		}
	}
	
	private static final long serialVersionUID = -2063362094082030426L;
	/**
	 * Matches an ON UPDATE clause in the EXTRA column and captures the CURRENT_TIMESTAMP expression.
	 */
	private final String onUpdateRegex = ".*ON UPDATE (CURRENT_TIMESTAMP(\\(\\d+\\))?).*"; 

	protected void loadColumnDetails(IMySqlColumn oModel, MetadataDataset dataset, ITextHelper textHelper) {
		((MySqlColumn) oModel).setTableName(LoaderHelper.getString(dataset, "TABLE_NAME"));
		String comment = LoaderHelper.getString(dataset, "COLUMN_COMMENT");
		if (!Str.isEmpty(comment)) {
			((MySqlColumn) oModel).setComment(comment);
		}
		((MySqlColumn) oModel).setIsNullable(LoaderHelper.getBoolean(dataset, "IS_NULLABLE", "YES"));
		((MySqlColumn) oModel).setOrdinalPosition(LoaderHelper.getInt(dataset, "ORDINAL_POSITION"));
		// EXTRA may be null; then auto-increment and ON UPDATE are not set here and keep whatever
		// the column object starts with.
		String extra = LoaderHelper.getString(dataset, "EXTRA");
		if (extra != null) {
			((MySqlColumn) oModel).setAutoIncrement(new Boolean(extra.toLowerCase()
					.contains("auto_increment")));
			// matches() needs the whole string, so the leading and trailing .* allow other flags
			// around the clause; for example "on update CURRENT_TIMESTAMP(3)" matches
			// case-insensitively and group 1 is "CURRENT_TIMESTAMP(3)".
			Matcher onUpdateMatcher = Pattern.compile(onUpdateRegex, Pattern.CASE_INSENSITIVE).matcher(extra);
			if (onUpdateMatcher.matches()) {
				((MySqlColumn) oModel).setOnUpdate(onUpdateMatcher.group(1));				
			}
		}
		// Must run before processDefaultValue, which inspects getDataType to choose quoting.
		loadDataType(((MySqlColumn) oModel), dataset);
		((MySqlColumn) oModel).setDefaultValue(processDefaultValue(
			oModel, LoaderHelper.getString(dataset, "COLUMN_DEFAULT"), textHelper));
	}

	/**
	 * A null default is returned as is. Types implementing IMySqlTextDataType are always quoted
	 * through the text helper; time types are quoted unless the value is "null" or starts with
	 * current_timestamp, ignoring case. For example a datetime default of 2000-01-01 00:00:00
	 * becomes a quoted literal, while CURRENT_TIMESTAMP stays bare. Other types, including a
	 * column whose data type stayed null, return the value unchanged.
	 */
	protected String processDefaultValue(IMySqlColumn oColumn, String value, ITextHelper textHelper) {
		if (value == null) {
			return value;
		}
		boolean textType = oColumn.getDataType() instanceof IMySqlTextDataType;
		boolean timeType = oColumn.getDataType() instanceof IMySqlTimeDataType && 
				!value.toLowerCase().equals("null") && 
				!value.toLowerCase().startsWith("current_timestamp");
		if (textType || timeType) {
			return textHelper.makeQuotedLiteral(value);
		} else {
			return value;
		}
	}

	/**
	 * Hook for subclasses; the switch in loadDataType matches the returned name exactly, so it
	 * must be non-null and lowercase as written there.
	 */
	protected String getTypeName(MetadataDataset dataset) {
		return LoaderHelper.getString(dataset, "DATA_TYPE");
	}

	protected void loadDataType(MySqlColumn oColumn, MetadataDataset dataset) {
		MySqlDataType dataType = null;
		String name = getTypeName(dataset);
		switch (name) {
		case "char":
		case "varchar":
			// Length comes from CHARACTER_MAXIMUM_LENGTH; the cast to MySqlTextDataType in
			// loadTextTypeOptions relies on MySqlCharDataType being one.
			dataType = new MySqlCharDataType(name);
			((MySqlCharDataType) dataType).setLength(new BigDecimal(
					LoaderHelper.getInt(dataset, "CHARACTER_MAXIMUM_LENGTH")));
			loadTextTypeOptions(dataset, (MySqlCharDataType) dataType);
			break;
		case "text":
		case "tinytext":
		case "mediumtext":
		case "longtext":
			dataType = new MySqlTextDataType(name);
			loadTextTypeOptions(dataset, (MySqlTextDataType) dataType);
			break;
		case "enum":
		case "set":
			dataType = new MySqlEnumDataType(name);
			loadEnumTypeOptions(dataset, (MySqlEnumDataType) dataType);
			break;
		case "binary":
		case "varbinary":
			// Binary types take their length from CHARACTER_MAXIMUM_LENGTH, while bit below uses
			// NUMERIC_PRECISION.
			dataType = new MySqlBitDataType(name);
			((MySqlBitDataType) dataType).setLength(new BigDecimal(
					LoaderHelper.getInt(dataset, "CHARACTER_MAXIMUM_LENGTH")));
			break;
		case "bit":
			dataType = new MySqlBitDataType(name);
			((MySqlBitDataType) dataType).setLength(new BigDecimal(
					LoaderHelper.getInt(dataset, "NUMERIC_PRECISION")));
			break;
		case "time":
		case "date":
		case "datetime":
		case "timestamp":
			// Delegated so a subclass can build a different time type from the same row.
			dataType = getTimeDataType(name, dataset);
			break;
		case "float":
		case "real":
		case "double":
		case "decimal":
		case "numeric":
			// Precision becomes the length and scale the decimals; loadColType casts to
			// MySqlIntegerDataType, so this path needs MySqlRealDataType to be assignable to it.
			dataType = new MySqlRealDataType(name);
			((MySqlRealDataType) dataType).setLength(new BigDecimal(
					LoaderHelper.getInt(dataset, NUMERIC_PRECISION)));
			((MySqlRealDataType) dataType).setDecimals(new BigDecimal(
					LoaderHelper.getInt(dataset, "NUMERIC_SCALE")));
			loadColType(dataset, dataType);
			break;
		case "int":
		case "integer":
		case "tinyint":
		case "smallint":
		case "mediumint":
		case "bigint":
			dataType = new MySqlIntegerDataType(name);
			BigDecimal parsed = null;
			// The display width is taken from between the first parentheses: "int(11) unsigned"
			// gives indexes 3 and 6, substring "11", length 11. Without both parentheses, or if
			// the text is not a number, parsed stays null and NUMERIC_PRECISION is used instead.
			String columnType = dataset.getString(COLUMN_TYPE);
			if (columnType != null) {
				int startIdx = columnType.indexOf('(');
				int endIdx = columnType.indexOf(')');
				if (startIdx != -1 && endIdx != -1) {
					try {
						parsed = new BigDecimal(columnType.substring(startIdx + 1,
								endIdx));
					} catch (NumberFormatException nfe) {
					}
				}
			}
			((MySqlIntegerDataType) dataType).setLength(parsed == null
					? new BigDecimal(LoaderHelper.getInt(
							dataset, NUMERIC_PRECISION)) : parsed);
			loadColType(dataset, dataType);
			break;
		case "blob":
		case "tinyblob":
		case "mediumblob":
		case "longblob":
		case "json":
		case "year":
		case "geometry":
		case "point":
		case "linestring":
		case "polygon":
		case "multipoint":
		case "multilinestring":
		case "multipolygon":
		case "geometrycollection":
			// These types get a plain data type holding only the name, with no length or options.
			dataType = new MySqlDataType(name);
			break;
		default:
			// Unrecognised types leave the data type unset
			break;
		}
		// For unlisted names dataType is still null here.
		oColumn.setDataType(dataType);
	}

	protected MySqlTimeDataType getTimeDataType(String name,
			MetadataDataset dataset) {
		return new MySqlTimeDataType(name);
	}

	/**
	 * Strips the type name plus "('" from the front and "')" from the end, then splits on "','".
	 * For name "enum" and COLUMN_TYPE "enum('a','b','c')", substring(6, length - 2) gives
	 * "a','b','c", which splits into a, b and c in declaration order.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void loadEnumTypeOptions(MetadataDataset dataset,
			MySqlEnumDataType dataType) {
		loadTextTypeOptions(dataset, dataType);
		String colType = LoaderHelper.getString(dataset, COLUMN_TYPE);
		colType = colType.substring(String.valueOf(dataType.getName())
				.length() + 2, colType.length() - 2);
		String[] parts = colType.split("','");
		List values = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			values.add(i, new ComparableStringListItem(parts[i]));
		}
		dataType.setValues(values);
	}

	private void loadTextTypeOptions(MetadataDataset dataset, MySqlTextDataType dataType) {
		dataType.setCharsetAndCollation(LoaderHelper.getString(dataset, "CHARACTER_SET_NAME"), LoaderHelper.getString(dataset, "COLLATION_NAME"));
	}

	/**
	 * Flags come from substring checks on the lowercased COLUMN_TYPE, so "int(10) unsigned
	 * zerofill" sets both unsigned and zerofill to true.
	 */
	private void loadColType(MetadataDataset dataset, MySqlDataType dataType) {
		String colType = LoaderHelper.getString(dataset, COLUMN_TYPE);
		colType = colType.toLowerCase();
		((MySqlIntegerDataType) dataType).setUnsigned(new Boolean(
				colType.contains("unsigned")));
		((MySqlIntegerDataType) dataType).setZeroFill(new Boolean(
				colType.contains("zerofill")));
	}

	/**
	 * Always builds a fresh column; the collection key is derived later by getKey.
	 */
	private final IMySqlColumn getModel(String name, IContainer parent, int ordinalPosition) {
		return new MySqlColumn(name, parent, ordinalPosition);
	}

	/**
	 * Returns a query identifier passed to getFilteredSqlCommand rather than SQL text; subclasses
	 * override it to pick another query.
	 */
	protected String getAllColumnsQuery() {
		return "ALL_COLUMNS_QUERY_55";
	}
}
