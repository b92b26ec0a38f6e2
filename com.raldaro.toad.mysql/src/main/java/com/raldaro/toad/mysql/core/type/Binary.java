/*
 * Defines the MySQL BINARY type as one shared instance. It is orderable, unique, right-aligned,
 * sized, definable without size, and flagged both as binary and as text data; values go through
 * the byte-array convertor.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorByteArray;

public class Binary extends DbDataType
{
	/**
	 * Built during class initialization; getInstance returns this one object.
	 */
	private static final Binary instance = new Binary("BINARY");

	/**
	 * Protected so subclasses can reuse these extensions with their own name.
	 */
	protected Binary(final String name)
	{
		super(name);

		javaSqlTypesCode = -2;//java.sql.Types.BINARY;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new BinaryDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new SizedDataType(1L));
		addExtension(new DefinableWithoutSizeOrScale());
		addExtension(new TextDataType());
	}

	public static Binary getInstance()
	{
		return instance;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor()
	{
		// The same byte-array convertor that Blob uses.
		return new SqlDataTypeValueConvertorByteArray();
	}

}
