/*
 * Keys for fixed conversion settings kept in ConversionProperties; the map does not enforce a
 * value type for any key.
 */
package com.raldaro.toad.model.type.convertor.properties;

public enum ConversionProperty {

	CONNECTION,
	DATATYPE_HELPER,
	DATATYPE_NAME,
	DATE_MASK,
	DB_CHARSET,
	DECIMAL_SYMBOL,
	DIGIT_GROUPING_SYMBOL,
	DRIVER_WRAPPER,
	FUNCTION_NAME,
	INTERVAL_OUTPUT_STYLE,
	MONETARY_LOCALE,
	NULLABLE,
	PRECISION,
	SCALE,
	TEXT_HELPER,
	TIME_MASK,
	UNSIGNED,
	UNIQUE_ROW_IDENTIFIER,
	VALUES;
}
