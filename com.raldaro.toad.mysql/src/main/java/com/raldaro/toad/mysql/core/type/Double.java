/*
 * Defines the MySQL DOUBLE column type as a shared singleton. Its constructor registers the same
 * extensions as DECIMAL plus auto-increment support, with scale 0, size 22 and three aliases.
 * createValueConvertor supplies a MySQL double convertor built from the type name and the helper
 * singleton.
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
import com.raldaro.toad.mysql.core.type.convertor.MySqlSqlDataTypeValueConvertorDouble;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Double extends DbDataType {
	
	/**
	 * Declared before instance so the list exists when the constructor runs during static
	 * initialization; swapping the two would hand AliasedDataType null.
	 */
	private static final List<String> ALIASES = Stream.
			of("DOUBLE PRECISION", "FLOAT8", "REAL").
			collect(Collectors.toList());
	
	private static Double instance = new Double("DOUBLE");
	
	protected Double(String name) {
		super(name);
		// 8 equals java.sql.Types.DOUBLE.
		javaSqlTypesCode = 8;
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new MySqlNumericDataType());
		// DECIMAL does not get this auto-increment extension.
		addExtension(new AutoIncrementableDataType());
		addExtension(new ScaledDataType(0L));
		// Size 22 and scale 0 are what the size and scale extensions carry for DOUBLE.
		addExtension(new SizedDataType(22L));
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
	}
	
	public static Double getInstance() {
		return instance;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new MySqlSqlDataTypeValueConvertorDouble(getName(), ConvertorHelper.getInstance());
	}
}
