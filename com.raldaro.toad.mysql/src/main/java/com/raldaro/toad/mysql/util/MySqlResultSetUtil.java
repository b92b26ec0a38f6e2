package com.raldaro.toad.mysql.util;

import com.raldaro.toad.util.ResultSetUtil;
import com.raldaro.toad.util.UnknownValue;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * MySQL extension of {@link ResultSetUtil}: YEAR columns give {@link MySqlYear}, date and time
 * columns the java.sql types whichever the driver would pick itself (newer drivers give java.time
 * values), and a date the driver refuses, such as '0000-00-00', an {@link UnknownValue} of its text.
 */
public class MySqlResultSetUtil extends ResultSetUtil {

	private static final MySqlResultSetUtil INSTANCE = new MySqlResultSetUtil();
	private static final String YEAR = "YEAR";

	public static MySqlResultSetUtil getInstance() {
		return INSTANCE;
	}

	@Override
	public Object getObject(ResultSet resultSet, int index, Charset charset) throws SQLException {
		// YEAR is recognised by type name before the JDBC type is read, since the driver may
		// report a YEAR column as DATE and give a date instead of the year.
		if (YEAR.equalsIgnoreCase(resultSet.getMetaData().getColumnTypeName(index))) {
			int year = resultSet.getInt(index);
			// getInt gives 0 for SQL NULL; wasNull tells NULL apart from the year 0000.
			return resultSet.wasNull() ? null : new MySqlYear(year);
		}
		int type = getColumnType(resultSet.getMetaData(), index);
		if (type != Types.DATE && type != Types.TIME && type != Types.TIMESTAMP) {
			return super.getObject(resultSet, index, charset);
		}
		try {
			return type == Types.DATE ? resultSet.getDate(index)
					: type == Types.TIME ? resultSet.getTime(index) : resultSet.getTimestamp(index);
		} catch (SQLException e) {
			// The text may still read when the date object cannot, e.g. '0000-00-00'. A null text
			// means some other failure, so the original exception is rethrown.
			String text = resultSet.getString(index);
			if (text == null) {
				throw e;
			}
			return new UnknownValue(text);
		}
	}
}
