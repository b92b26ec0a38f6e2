/*
 * Defines the MySQL TEXT column type and serves as the base for MEDIUMTEXT and LONGTEXT. The
 * protected named constructor registers ordering, text, charset/collation, size 65535 and
 * size-free definition extensions. The convertor is a plain string convertor keyed by the type
 * name.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorString;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;

public class Text extends DbDataType {
	private static final Text INSTANCE = new Text();
	
	/**
	 * Delegates to the named constructor so TEXT and its subclasses share one setup path.
	 */
	private Text() {
		this("TEXT");
	}
	
	protected Text(String name) {
		super(name);
		// -1 equals java.sql.Types.LONGVARCHAR.
		javaSqlTypesCode = -1;
		addExtension(new OrderingDataType());
		addExtension(new TextDataType());
		addExtension(new CharsetCollationDataTypeExtension());
		addExtension(new SizedDataType(65535L)); // default if not specified
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static Text getInstance() {
		return INSTANCE;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorString(getName());
	}
	
	/**
	 * Always false, and MEDIUMTEXT and LONGTEXT inherit it unchanged.
	 */
	public boolean hasDefaultValue() {
		return false;
	}
}
