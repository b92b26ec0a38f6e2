/*
 * Defines the MySQL FLOAT column type, with FLOAT4 as its alias. The constructor registers
 * ordering, uniqueness, alignment, numeric, auto-increment, scale 0, size 12 and size-free
 * definition extensions. createValueConvertor supplies a MySQL float convertor built from the type
 * name and the helper singleton.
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
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.MySqlSqlDataTypeValueConvertorFloat;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Float extends DbDataType {
	
	/**
	 * Must stay above instance: static initialization runs in textual order, and the constructor
	 * reads this list.
	 */
	private static final List<String> ALIASES = Stream.
			of("FLOAT4").
			collect(Collectors.toList());
	
	private static final Float instance = new Float("FLOAT");
	
	/**
	 * Public, unlike the other numeric constructors here, so callers can build further FLOAT-like
	 * types under another name; each gets the same extensions.
	 */
	public Float(String name) {
		super(name);
		// 7 equals java.sql.Types.REAL, not java.sql.Types.FLOAT.
		javaSqlTypesCode = 7;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new ScaledDataType(0L));
		addExtension(new SizedDataType(12L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static Float getInstance() {
		return instance;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new MySqlSqlDataTypeValueConvertorFloat(getName(), ConvertorHelper.getInstance());
	}
	
}
