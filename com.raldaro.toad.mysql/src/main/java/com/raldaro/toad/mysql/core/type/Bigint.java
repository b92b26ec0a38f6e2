/*
 * Defines the MySQL BIGINT type as one shared instance. The constructor sets the JDBC type code
 * and registers the extensions that make it orderable, unique, right-aligned, numeric,
 * auto-incrementable, sized, aliased as INT8 and definable without size. createValueConvertor
 * supplies an integer convertor aimed at BIGINT values.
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

public class Bigint extends DbDataType {

	/**
	 * Declared before INSTANCE because static fields initialize in textual order; the constructor
	 * reads this list, and swapping the two would hand AliasedDataType a null.
	 */
	private static final List<String> ALIASES = Stream.of("INT8").collect(Collectors.toList());
	private static final Bigint INSTANCE = new Bigint("BIGINT");

	/**
	 * Protected so subclasses can reuse the same extensions under another name.
	 */
	protected Bigint(String theName) {
		super(theName);
		// -5 is java.sql.Types.BIGINT.
		javaSqlTypesCode = -5;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new SizedDataType(20L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}

	public static Bigint getInstance() {
		return INSTANCE;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new MySqlSqlDataTypeValueConvertorInteger(getName(), ConvertorHelper.getInstance(), MySqlSqlDataTypeValueConvertorIntegerTargetType.BIGINT);
	}
}
