package com.raldaro.toad.util;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Reads the values of result set columns as the application shows them: character and LOB text
 * columns as String, binary columns as byte[], others as the driver's object. A value the driver
 * cannot give as its type, such as a zero date, becomes an {@link UnknownValue} of its text.
 * Database systems refine this in subclasses.
 */
public class ResultSetUtil {

	public ResultSetUtil() {
	}

	/**
	 * The JDBC type (java.sql.Types) of the 1-based column.
	 */
	public static int getColumnType(ResultSetMetaData metaData, int column) throws SQLException {
		return metaData.getColumnType(column);
	}

	/**
	 * The value of the 1-based column in the current row; SQL NULL gives null.
	 *
	 * @param charset the database's character set, for subclasses that decode text themselves
	 */
	public Object getObject(ResultSet resultSet, int index, Charset charset) throws SQLException {
		switch (getColumnType(resultSet.getMetaData(), index)) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			// The base class ignores the charset; subclasses override getDecodedString to decode
			// with it.
			return getDecodedString(resultSet, index, charset);
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return resultSet.getBytes(index);
		default:
			try {
				return resultSet.getObject(index);
			} catch (SQLException e) {
				// If the text read fails as well, that SQLException propagates. SQL NULL still
				// gives null rather than an UnknownValue.
				String text = resultSet.getString(index);
				return text == null ? null : new UnknownValue(text);
			}
		}
	}

	/**
	 * The text of the column as the driver decodes it.
	 */
	protected String getDecodedString(ResultSet resultSet, int index, Charset charset) throws SQLException {
		return resultSet.getString(index);
	}
}
