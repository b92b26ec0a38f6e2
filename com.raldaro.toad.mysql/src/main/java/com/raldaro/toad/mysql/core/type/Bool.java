/*
 * Defines the MySQL BOOL type, aliased as BOOLEAN, as one shared instance reported with the JDBC
 * BIT code. It borrows TinyInt's comparison extension and the tinyint value convertor, yet strips
 * the numeric extension. Its generated SQL name is the bare type name.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;
import com.raldaro.toad.model.type.extension.BooleanDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorTinyint;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Bool extends DbDataType {

	/**
	 * Must precede INSTANCE: static fields initialize in textual order and the constructor reads
	 * this list.
	 */
	@SuppressWarnings("AccessStaticViaInstance")
	private static final List<String> ALIASES = Stream.of("BOOLEAN").collect(Collectors.toList());
	@SuppressWarnings("FieldNameHidesFieldInSuperclass")
	private static final Bool INSTANCE = new Bool("BOOL");

	protected Bool(String theName) {
		super(theName);
		javaSqlTypesCode = -7;//java.sql.Types.BIT;
		addExtension(new BooleanDataType());
		addExtension(new RightAlignedDataType());
		addExtension(new AutoIncrementableDataType());
		addExtension(new TinyInt.TinyIntComparableDataTypeExtension());
		addExtension(new AliasedDataType(ALIASES));
		addExtension(new DefinableWithoutSizeOrScale());
		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		// Runs after every addExtension call, so a NumericDataType extension registered before
		// this point is dropped and the type is not classed as numeric.
		removeExtension(NumericDataType.class);
	}

	public static Bool getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns the plain type name instead of a size pattern.
	 * @return the SQL generating name pattern.
	 */
	public String getSqlGeneratingNamePattern() {
		return getName();
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		// Values are converted by the same tinyint convertor used for small integers, named after
		// this type.
		return new SqlDataTypeValueConvertorTinyint(getName(), ConvertorHelper.getInstance());
	}
}
