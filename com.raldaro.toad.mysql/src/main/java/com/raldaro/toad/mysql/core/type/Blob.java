/*
 * Defines the MySQL BLOB type as one shared instance: orderable, binary, right-aligned, sized and
 * definable without size, with no default value and the byte-array convertor. Unlike Binary, it
 * does not register the unique extension.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorByteArray;

public class Blob extends DbDataType
{
	private static Blob instance = new Blob("BLOB");

	protected Blob(final String name)
	{
		super(name);

		javaSqlTypesCode = -4;//java.sql.Types.LONGVARBINARY;
		addExtension(new OrderingDataType());
		addExtension(new BinaryDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new SizedDataType(65535l));
		addExtension(new DefinableWithoutSizeOrScale());
	}

	public static Blob getInstance()
	{
		return instance;
	}

	/**
	 * Always false, so BLOB columns get no default value; unlike the spatial base, this is not
	 * final, so subclasses may override it.
	 */
	public boolean hasDefaultValue()
	{
		return false;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor()
	{
		return new SqlDataTypeValueConvertorByteArray();
	}

}
