/*
 * Models the MySQL YEAR column type as a singleton DbDataType reported with the JDBC Types.DATE
 * code, carrying ordering, uniqueness, right-alignment and date-time extensions. It is sized with
 * 4L yet also definable without a size. Its values are handled by a SqlDataTypeValueConvertorYear
 * that shares the ConvertorHelper instance.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorYear;

import java.sql.Types;

public class Year 
		extends DbDataType {

	private static Year instance = new Year();

	public static Year getInstance() {
		return instance;
	}

	/**
	 * Private, so the static instance is the only Year object.
	 */
	private Year() {
		super("YEAR");
		javaSqlTypesCode = Types.DATE;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new DateTimeDataType());
		addExtension(new SizedDataType(4L));
		addExtension(new DefinableWithoutSizeOrScale());
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorYear(ConvertorHelper.getInstance());
	}
}
