/*
 * Models the MySQL TINYINT column type, also accepted under the alias INT1, as a singleton
 * DbDataType reported with the JDBC Types.BIT code. The constructor registers numeric,
 * auto-increment, sizing, alias and no-size-definition extensions, plus a nested comparability
 * rule. The convertor is built with the type's own name, so its messages follow whatever name a
 * subclass passes in.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;
import com.raldaro.toad.model.type.extension.ComparableDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorTinyint;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TinyInt 
		extends DbDataType {

	/**
	 * Declared above the static block because static initializers run in source order; the
	 * constructor wraps this list in AliasedDataType, and it would still be null if the instance
	 * were built first.
	 */
	private static final List<String> ALIASES = Stream.of("INT1")
			.collect(Collectors.toList());

	private static final TinyInt instance;

	static {
		instance = new TinyInt("TINYINT");
	}

	protected TinyInt(String dataTypeName) {
		super(dataTypeName);
		this.javaSqlTypesCode = Types.BIT;

		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new SizedDataType(4L));
		addExtension(new TinyIntComparableDataTypeExtension());
		addExtension(new AliasedDataType(ALIASES));

		final DefinableWithoutSizeOrScale definableWithoutSize = new DefinableWithoutSizeOrScale();
		addExtension(definableWithoutSize);
	}

	public static TinyInt getInstance() {
		return instance;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorTinyint(getName(), ConvertorHelper.getInstance());
	}

	public static class TinyIntComparableDataTypeExtension
			extends ComparableDataType {

		/**
		 * Reports a column as comparable for every JDBC code except Types.BIT, so TINYINT itself,
		 * whose code is BIT, is treated as not comparable.
		 */
		public boolean isComparable(int javaSqlType) {
			if (javaSqlType != Types.BIT) {
				return true;
			}
			return false;
		}
	}
}
