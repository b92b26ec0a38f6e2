/*
 * Script conversion that wraps non-null values in single quotes, doubling embedded ones, and
 * leaves null to DbDataTypeValueConvertor.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

public class SqlDataTypeValueConvertorPgLsn extends DbDataTypeValueConvertor {

	// non-null values are put in quotes
	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		if (value != null) {
			return String.format("'%s'", value.toString().replace("'", "''"));			
		}
		return super.convertValueToScript(value, properties);
	}
}
