/*
 * Defines the MySQL SMALLINT column type, with alias INT2. The constructor registers ordering,
 * uniqueness, alignment, numeric, auto-increment, size 6 and size-free definition extensions.
 * createValueConvertor builds a dedicated smallint convertor that also receives the SMALLINT
 * integer target type.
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
import com.raldaro.toad.mysql.core.type.convertor.MySqlSqlDataTypeValueConvertorIntegerTargetType;
import com.raldaro.toad.mysql.core.type.convertor.MySqlSqlDataTypeValueConvertorSmallint;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SmallInt extends DbDataType{
	
	/**
	 * Kept above instance because static fields initialize in textual order, and the constructor
	 * reads this list.
	 */
	private static final List<String> ALIASES = Stream.
			of("INT2").
			collect(Collectors.toList());
	
	private static final SmallInt instance = new SmallInt("SMALLINT");
	
	protected SmallInt(String name) {
		super(name);
		// 5 equals java.sql.Types.SMALLINT.
		javaSqlTypesCode = 5;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new SizedDataType(6L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static SmallInt getInstance() {
		return instance;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		// INT and MEDIUMINT share one integer convertor class, but SMALLINT uses its own convertor
		// class and still passes a target type.
		return new MySqlSqlDataTypeValueConvertorSmallint(getName(), ConvertorHelper.getInstance(), MySqlSqlDataTypeValueConvertorIntegerTargetType.SMALLINT);
	}
}
