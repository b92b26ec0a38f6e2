/*
 * Defines the MySQL TIME column type as one shared DbDataType instance mapped to the JDBC
 * Types.TIME code. It registers ordering, uniqueness, right-alignment and date-time extensions.
 * Values are converted by a SqlDataTypeValueConvertorTime that receives the shared
 * ConvertorHelper.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorTime;

import java.sql.Types;

public class Time 
		extends DbDataType {

	/**
	 * Created when the class is initialized; getInstance hands out this object.
	 */
	private static Time instance = new Time();

	protected Time() {
		super("TIME");
		this.javaSqlTypesCode = Types.TIME;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new DateTimeDataType());
	}

	public static Time getInstance() {
		return instance;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorTime(ConvertorHelper.getInstance());
	}
}
