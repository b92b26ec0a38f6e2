/*
 * Handles PostgreSQL bytea values, which arrive as byte arrays or ExtendedBlob objects. The
 * constructor marks them as neither editable nor convertible to a database expression. Any
 * non-null value is shown as the placeholder {binary}.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.ExtendedBlob;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

public class SqlDataTypeValueConvertorBytea extends PgSqlDataTypeValueConvertor
{
	/**
	 * [B is the JVM class name of byte[], so checkType compares Class.getName() with it.
	 */
	private static final String EXPECTED_TYPE = "[B"; //$NON-NLS-1$

	
	public SqlDataTypeValueConvertorBytea()
	{
		canEditValue = false;
		this.canConvertToDbExpression = false;
	}
	
	@Override
	public void checkType(Object row)
	{
		if(!(row.getClass().getName().equals(EXPECTED_TYPE) || row instanceof ExtendedBlob))
			throw new IncorrectDataTypeConvertorException(row, EXPECTED_TYPE, row.getClass().getName());
	}

	@Override
	public String convertValueToUIText(Object row, ConversionProperties properties)
	{
		// No type check happens here, so any non-null object gets the placeholder.
		if(row == null) return ""; //$NON-NLS-1$
		return "{binary}"; //$NON-NLS-1$
	}
}
