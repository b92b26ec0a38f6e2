/*
 * Wraps a Timestamp so it can be bound as a string parameter. Its toString defers to the given
 * convertor's convertValueToScript with the stored properties, so the bound text matches that
 * convertor's script output.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.IStringBindParameter;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

import java.sql.Timestamp;

public class PostgreTimestamp implements IStringBindParameter
{
	private final DbDataTypeValueConvertor convertor;
	private final ConversionProperties properties;
	private final Timestamp timestamp;

	public PostgreTimestamp(DbDataTypeValueConvertor convertor, ConversionProperties properties, Timestamp timestamp)
	{
		this.convertor = convertor;
		this.properties = properties;
		this.timestamp = timestamp;
	}

	@Override
	public String toString()
	{
		return convertor.convertValueToScript(timestamp, properties);
	}
}
