/*
 * Reads single column values from a dataset row and turns them into nullable Java types such as
 * BigDecimal, Boolean, java.sql.Date, Integer, Long and enums. Most readers return null when the
 * column value is null instead of failing. Strings read through getString have every kind of line
 * terminator replaced with Str.NEW_LINE, so text from different sources compares equally.
 */
package com.raldaro.toad.dbmodel.loader;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.execution.dataset.ICommonDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.sql.Date;

public class LoaderHelper {
	
	/**
	 * With check set, a column missing from the dataset gives null instead of being looked up;
	 * without it, ds.get is called directly.
	 */
	public static Object get(ICommonDataset ds, String columnName, boolean check) {
		if (check && !ds.exists(columnName)) {
			return null;
		}
		else {
			return ds.get(columnName);
		}
	}

	public static BigDecimal getBigDecimal(ICommonDataset ds, String columnName) {
		Object val = ds.get(columnName);
		// Converts through toString, so an Integer 5 or the text "5" both give BigDecimal 5.
		return val == null ? null : new BigDecimal(val.toString());
	}

	public static Boolean getBoolean(ICommonDataset ds, String columnName, String trueValue) {
		String val = getString(ds, columnName);
		// A non-null value is true only when it equals trueValue, ignoring case; with trueValue
		// "Y", both "y" and "Y" give true and "N" gives false.
		return val == null ? null : new Boolean(val.equalsIgnoreCase(trueValue));
	}

	public static Date getDate(ICommonDataset ds, String columnName) {
		java.util.Date val = ds.getDate(columnName);
		// Keeps the same millisecond instant but returns the java.sql.Date subtype.
		return val == null ? null : new Date(val.getTime());
	}

	public static <T extends Enum<?>> T getEnum(ICommonDataset ds, String columnName, Class<T> enumClass, T defValue) {
		return EnumHelper.stringToEnum(getString(ds, columnName), enumClass, defValue);
	}

	public static <T extends Enum<?>> T getEnum(ICommonDataset ds, String columnName, Class<T> enumClass) {
		// Passes null as the default, so an unmatched or null string gives null.
		return getEnum(ds, columnName, enumClass, (T) null);
	}

	public static <E extends Enum<?>,T extends EnumWrapper<E>>  T  getEnum(ICommonDataset ds, String columnName, Class<T> enumWrapperClass, Class<E> enumClass) {
		E enumm = getEnum(ds, columnName, enumClass);
		// Builds the wrapper through a constructor that takes the enum constant as its only
		// argument; a null enum skips construction.
		return enumm == null ? null : (T) ReflectionHelper.invokeConstructor(enumWrapperClass, new Object[] {enumm});
	}

	public static int getInt(ICommonDataset ds, String columnName) {
		return ds.getInt(columnName);
	}

	public static Integer getInteger(ICommonDataset ds, String columnName) {
		Object val = ds.get(columnName);
		// Parses toString, so "42" gives 42, while text such as "4.0" makes the Integer
		// constructor throw NumberFormatException.
		return val == null ? null : new Integer(val.toString());
	}

	public static Long getLong(ICommonDataset ds, String columnName){
		return new Long(ds.getLong(columnName));
	}

	public static Long getLong(ICommonDataset ds, String columnName, long nullValue){
		// nullValue is handed to the dataset, which supplies it in place of a null column.
		return new Long(ds.getLong(columnName,nullValue));
	}

	public static String getObjectString(ICommonDataset ds, String columnName) {
		Object val = ds.get(columnName);
		return val == null ? null : new String(val.toString());
	}

	public static String getString(ICommonDataset ds, String columnName) {
		String val = ds.getString(columnName);
		if (val != null) {
			return unifyString(val);
		}
		return val;
	}

	private static String unifyString(String val) {
		// Alternatives are tried left to right at each position, so in "a\r\nb" the \r\n pair
		// matches before the lone \r and becomes a single NEW_LINE rather than two.
		return val.replaceAll("(\n|\r\n|\r|\u2029|\u2028|\u0085)",Str.NEW_LINE);
	}

	public static boolean isNull(ICommonDataset ds, String columnName) {
		if (ds.get(columnName) == null) {
			return true;
		}
		return false;
	}

	public static String getByteArrayAsString(MetadataDataset ds, String columnName, boolean check) {
		if (check && !ds.exists(columnName)) {
			return null;
		}
		else {
			Object output = ds.get(columnName);
			if (output instanceof byte[]) {
				// Byte arrays are decoded with the platform default charset and are not passed
				// through unifyString.
				return new String((byte[]) output);
			}
			else {
				// A null value yields null; any other value goes through toString and is unified.
				return output == null ? null : unifyString(output.toString());
			}
		}
	}
	
}
