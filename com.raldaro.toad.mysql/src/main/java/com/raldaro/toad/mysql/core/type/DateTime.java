/*
 * Defines the MySQL DATETIME type as one shared instance, reported with the JDBC TIMESTAMP code.
 * It is orderable, unique, right-aligned and date-time, and converts values with the timestamp
 * convertor.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorTimestamp;

public class DateTime extends DbDataType implements IMySqlTimestamp
{
	private static DateTime instance = new DateTime();

	public static DateTime getInstance()
	{
		return instance;
	}

	/**
	 * Protected with a fixed name, so any subclass is also named DATETIME.
	 */
	protected DateTime()
	{
		super("DATETIME");

		javaSqlTypesCode = 93;//java.sql.Types.TIMESTAMP;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new DateTimeDataType());
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor()
	{
		return new SqlDataTypeValueConvertorTimestamp();
	}

	/**
	 * Ignores the column and always returns CURRENT_TIMESTAMP as the generated default.
	 */
	@Override
	public String generateDefaultValue(final MySqlDbColumnMetaData column)
	{
		return "CURRENT_TIMESTAMP";
	}

}
