/*
 * UUID base type: adds text and unique extensions to the defaults DbDataType sets and supplies a
 * UUID value convertor.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorUuid;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public abstract class AbstractUuid extends DbDataType
{
	protected AbstractUuid(String name)
	{
		super(name);
		addExtension(new TextDataType());
		addExtension(new UniqueDataType());
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor()
	{
		return new SqlDataTypeValueConvertorUuid();
	}
}
