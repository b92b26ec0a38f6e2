/*
 * Describes the MySQL TIMESTAMP column type as a singleton DbDataType mapped to Types.TIMESTAMP,
 * with the same ordering, uniqueness, right-alignment and date-time extensions as TIME. Besides
 * supplying a timestamp value convertor, it implements IMySqlTimestamp, so callers can ask it for
 * a column default, which it gives as the SQL expression CURRENT_TIMESTAMP.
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

import java.sql.Types;

public class Timestamp 
		extends DbDataType 
		implements IMySqlTimestamp {

	private static final Timestamp instance;

	static {
		instance = new Timestamp();
	}

	protected Timestamp() {
		super("TIMESTAMP");
		this.javaSqlTypesCode = Types.TIMESTAMP;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new DateTimeDataType());
	}

	public static Timestamp getInstance() {
		return instance;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorTimestamp();
	}

	/**
	 * Returns the same literal for every column; the metadata argument is not read.
	 */
	@Override
	public String generateDefaultValue(MySqlDbColumnMetaData columnMetaData) {
		return "CURRENT_TIMESTAMP";
	}
}
