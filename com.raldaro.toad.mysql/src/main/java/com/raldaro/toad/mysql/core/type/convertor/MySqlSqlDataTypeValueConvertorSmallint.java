/*
 * Narrows the integer convertor's value check: accepted value objects are BigInteger, Long,
 * Integer and Short. Unlike the parent, a BigDecimal is rejected and a Short is allowed. Text
 * parsing and bounds checking are inherited unchanged.
 */
package com.raldaro.toad.mysql.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;

import java.math.BigInteger;

public class MySqlSqlDataTypeValueConvertorSmallint 
		extends MySqlSqlDataTypeValueConvertorInteger {

	public MySqlSqlDataTypeValueConvertorSmallint(String dataTypeName, ConvertorHelper convertorHelper,
			MySqlSqlDataTypeValueConvertorIntegerTargetType targetType) 
	{
		super(dataTypeName, convertorHelper, targetType);
	}

	@Override
	public void checkType(Object value) 
	{
		if (!isOneOfAllowedTypes(value)) 
		{
			String classNames = String.format("%s,%s,%s,%s",
					new Object[] { BigInteger.class.getName(), Long.class.getName(),
							Integer.class.getName(), Short.class.getName() });
			throw new IncorrectDataTypeConvertorException(value, classNames,
					value.getClass().getName());
		}
	}

	/**
	 * Returns true when the value is an instance of any of the four classes; a BigDecimal matches
	 * none, so it gives false and makes checkType throw.
	 */
	private boolean isOneOfAllowedTypes(Object value)
	{
		return (!(value instanceof BigInteger)) 
				&& (!(value instanceof Long)) 
				&& (!(value instanceof Integer)) 
				&& (!(value instanceof Short)) ? false : true;
	}
}
