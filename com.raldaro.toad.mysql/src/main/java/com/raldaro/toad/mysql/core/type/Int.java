/*
 * Defines the MySQL INT column type, with aliases INT4 and INTEGER. The constructor registers
 * ordering, uniqueness, alignment, numeric, auto-increment, size 11 and size-free definition
 * extensions, but no scale extension. createValueConvertor builds the shared integer convertor
 * with INT as its target type.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.MySqlSqlDataTypeValueConvertorInteger;
import com.raldaro.toad.mysql.core.type.convertor.MySqlSqlDataTypeValueConvertorIntegerTargetType;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Int extends DbDataType {
	
	/**
	 * Declared ahead of instance because static fields initialize top to bottom, and the
	 * constructor needs this list to be non-null.
	 */
	private static final List<String> ALIASES = Stream.
			of("INT4", "INTEGER").
			collect(Collectors.toList());
	
	private static final Int instance = new Int("INT");
	
	protected Int(String name) {
		super(name);
		// 4 equals java.sql.Types.INTEGER; MEDIUMINT uses the same code.
		javaSqlTypesCode = 4;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new SizedDataType(11L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static Int getInstance() {
		return instance;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		// The INT target type is what sets this convertor apart from the MEDIUMINT one, which uses
		// the same class.
		return new MySqlSqlDataTypeValueConvertorInteger(getName(), ConvertorHelper.getInstance(), MySqlSqlDataTypeValueConvertorIntegerTargetType.INT);
	}
}
