/*
 * Defines the MySQL DATE type as its only instance: the class is final, its constructor private
 * and the name DATE fixed. It is orderable, unique, right-aligned and date-time, has no size
 * extension, and converts values with the date convertor built on the shared ConvertorHelper.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorDate;

public final class Date extends DbDataType
{
	private static Date instance = new Date();

	public static Date getInstance()
	{
		return instance;
	}

	private Date()
	{
		super("DATE");

		javaSqlTypesCode = 91;//java.sql.Types.DATE;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new DateTimeDataType());
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor()
	{
		return new SqlDataTypeValueConvertorDate(ConvertorHelper.getInstance());
	}
}
