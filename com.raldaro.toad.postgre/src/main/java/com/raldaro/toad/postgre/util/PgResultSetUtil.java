package com.raldaro.toad.postgre.util;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.postgre.core.type.Refcursor;
import com.raldaro.toad.util.ResultSetUtil;
import com.raldaro.toad.util.logging.Logger;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Pg extension for {@link ResultSetUtil} utility class.  
 *
 */
public class PgResultSetUtil extends ResultSetUtil {
	
	//Due to the fact that we can't use message codes for exception messages, and there's no way to distinguish different errors from drivers, we have to compare the exception message with the known exception text
	private static final String INVALID_CHARACTER_DATA_WAS_FOUND = "Invalid character data was found.  This is most likely caused by stored data containing characters that are invalid for the character set the database was created in.  The most common example of this is storing 8bit data in a SQL_ASCII database.";
	
	private final IDbModel rootModel;
	
	public PgResultSetUtil(IDbModel rootModel) {
		super();
		this.rootModel = rootModel;
	}
	
	/**
	 * Distinguish Pg refcursors and special type values
	 */
	@Override
	public Object getObject(ResultSet resultSet, int index, Charset cs) throws SQLException {
		// Refcursor columns are returned as decoded strings, because the cursor name is the useful
		// value.
		if(isRefcursorDataType(resultSet, index)){
			return getDecodedString(resultSet, index, cs);
		} else {
			// The type map is rebuilt on every call because the interval resolver depends on the
			// current output style of the model.
			PgSpecialTypeValues values = new PgSpecialTypeValues(rootModel);
			PgColumnTypeSpecialValueResolver resolver = new PgColumnTypeSpecialValueResolver(values, resultSet, index);
			// Special values such as "Infinity" or "NaN" are returned as raw strings, so the
			// generic conversion never sees them.
			if(resolver.isSpecialValueColumn() && resolver.containsSpecialValue()) {
				return resolver.getSpecialValue();
			} else {
				return super.getObject(resultSet, index, cs);
			}
		}
	}
	
	@Override
	protected String getDecodedString(ResultSet resultSet, int index, Charset charset) throws SQLException {
		try {
			return super.getDecodedString(resultSet, index, charset);
		}  catch (SQLException e) {
			// Only this exact driver message is recovered from; any other SQLException is rethrown
			// unchanged.
			if (e.getMessage().equals(INVALID_CHARACTER_DATA_WAS_FOUND)) {
				Logger.getLogger(getClass()).debug(e);
				// Falls back to the platform default charset, so bytes that are invalid in the
				// database encoding still produce a string.
				return new String(resultSet.getBytes(index));
			}
			throw e;
		}
	}
	
	private static boolean isRefcursorDataType(ResultSet resultSet, int index) throws SQLException {
		return Refcursor.getInstance().getName().equalsIgnoreCase(resultSet.getMetaData().getColumnTypeName(index));
	}

}
