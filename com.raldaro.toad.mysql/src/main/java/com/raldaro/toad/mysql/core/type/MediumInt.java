/*
 * Defines the MySQL MEDIUMINT column type, with aliases INT3 and MIDDLEINT. It mirrors INT and
 * registers the same extensions, but with size 9 instead of 11. Its createValueConvertor builds
 * the shared integer convertor with MEDIUMINT as the target type.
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

public class MediumInt extends DbDataType {
	
	/**
	 * Must precede instance: static initializers run in order, and the constructor passes this
	 * list to AliasedDataType.
	 */
	private static final List<String> ALIASES = Stream.
			of("INT3", "MIDDLEINT").
			collect(Collectors.toList());
	
	private static final MediumInt instance = new MediumInt("MEDIUMINT");
	
	protected MediumInt(String name) {
		super(name);
		// 4 equals java.sql.Types.INTEGER, the same code INT reports, so the JDBC type code alone
		// does not tell the two apart.
		javaSqlTypesCode = 4;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new SizedDataType(9L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static MediumInt getInstance() {
		return instance;
	}

	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		// The MEDIUMINT target type is the only difference from how INT builds its convertor.
		return new MySqlSqlDataTypeValueConvertorInteger(getName(), ConvertorHelper.getInstance(), MySqlSqlDataTypeValueConvertorIntegerTargetType.MEDIUMINT);
	}
}
