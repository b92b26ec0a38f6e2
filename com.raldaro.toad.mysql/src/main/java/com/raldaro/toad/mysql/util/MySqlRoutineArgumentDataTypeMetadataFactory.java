package com.raldaro.toad.mysql.util;

import com.raldaro.toad.model.RoutineArgumentDataTypeMetadata;
import com.raldaro.toad.mysql.core.loader.DataTypeValuesLoader;

import java.util.List;

/**
 * Builds the data type metadata of a routine argument from the columns of its information_schema
 * row: the size is the numeric precision, or else the character length; ENUM and SET arguments
 * get the values listed in their DTD_IDENTIFIER, e.g. "enum('a','b')".
 */
public class MySqlRoutineArgumentDataTypeMetadataFactory {

	private final Object length;
	private final Object scale;
	private final Object precision;
	private final String dtdIdentifier;

	public MySqlRoutineArgumentDataTypeMetadataFactory(Object length, Object scale, Object precision, String dtdIdentifier) {
		this.length = length;
		this.scale = scale;
		this.precision = precision;
		this.dtdIdentifier = dtdIdentifier;
	}

	public RoutineArgumentDataTypeMetadata createMetadata() {
		List<String> values = DataTypeValuesLoader.loadEnumSetValues(dtdIdentifier);
		// An empty list becomes null, so arguments that are not ENUM or SET carry no values.
		return new RoutineArgumentDataTypeMetadata(toLong(scale), toLong(precision != null ? precision : length),
				values.isEmpty() ? null : values);
	}

	private static Long toLong(Object value) {
		// Going through toString accepts any numeric type the driver returns, e.g. Long or
		// BigInteger. Text that is not a whole number throws NumberFormatException.
		return value == null ? null : Long.valueOf(value.toString());
	}
}
