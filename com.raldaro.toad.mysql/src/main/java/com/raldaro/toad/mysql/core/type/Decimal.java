/*
 * Defines the MySQL DECIMAL column type as a shared singleton. The constructor registers ordering,
 * uniqueness, right alignment, numeric, scale, size, alias and size-free definition extensions on
 * the base DbDataType. createValueConvertor builds the DECIMAL value convertor from the type name
 * plus the preference and helper singletons.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorDecimal;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;
import com.raldaro.toad.prefs.EdgePreferences;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Decimal extends DbDataType {
	
	/**
	 * Must stay declared above INSTANCE: static fields initialize in textual order, and otherwise
	 * the constructor would pass a null list to AliasedDataType.
	 */
	private static final List<String> ALIASES = Stream.
			of("DEC", "FIXED", "NUMERIC").
			collect(Collectors.toList());
	
	private static final Decimal INSTANCE = new Decimal("DECIMAL");
	
	protected Decimal(String name) {
		super(name);
		// 3 equals java.sql.Types.DECIMAL.
		javaSqlTypesCode = 3;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		// Scale 0 and size 10 are the values these two extensions carry for DECIMAL.
		addExtension(new ScaledDataType(0L));
		addExtension(new SizedDataType(10L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static Decimal getInstance() {
		return INSTANCE;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorDecimal(getName(), EdgePreferences.getInstance(), ConvertorHelper.getInstance());
	}
	
}
