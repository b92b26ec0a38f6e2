package com.raldaro.toad.postgre.core.sql;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.SqlDataset;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.util.ReflectionHelper;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The Class PgDataset.
 */
public class PgDataset extends SqlDataset {

	/**
	 * Instantiates a new pg dataset.
	 *
	 * @param connector the connector
	 * @param encoding the encoding
	 * @param resultSet the result set
	 * @throws SQLException the SQL exception
	 */
	public PgDataset(IConnector connector, Charset encoding, ResultSet resultSet)
			throws SQLException {
		super(connector, encoding, resultSet);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.execution.executor.SqlDataset#toString(java.lang.Object)
	 */
	@Override
	public String toString(Object value) {
		if (value == null) {
			return null;
		}
		if (value.getClass().getSimpleName().toLowerCase().equalsIgnoreCase("pgobject")) {
			return connector.getDataTypeHelper()
					.getType((String) ReflectionHelper.invokeMethod(value, "getType"), false)
					.getValueConvertor()
					.convertValueToUIText(value, new ConversionPropertiesBuilder(connector).build());
		}
		return super.toString(value);
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.execution.executor.SqlDataset#getString(int)
	 */
	@Override
	public String getString(int columnIndex) {
		// A null value gives an empty string rather than null; get is called twice.
		return get(columnIndex) != null ? get(columnIndex).toString() : "";
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.execution.executor.SqlDataset#getString(java.lang.String)
	 */
	@Override
	public String getString(String columnName) {
		return get(columnName) != null ? get(columnName).toString() : "";
	}

	/**
	 * Gets the string array: the cell's text split on single spaces, as MetadataDataset splits an
	 * object's text value; null for a null value.
	 *
	 * @param columnIndex the column index
	 * @return the string array
	 */
	public String[] getStringArray(int columnIndex) {
		return get(columnIndex) != null ? get(columnIndex).toString().split(" ") : null;
	}

	/**
	 * Gets the string array: the cell's text split on single spaces, as MetadataDataset splits an
	 * object's text value; null for a null value.
	 *
	 * @param columnName the column name
	 * @return the string array
	 */
	public String[] getStringArray(String columnName) {
		return get(columnName) != null ? get(columnName).toString().split(" ") : null;
	}
}
