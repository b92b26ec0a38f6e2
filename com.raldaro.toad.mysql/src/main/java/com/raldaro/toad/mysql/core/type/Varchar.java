/*
 * Models the MySQL VARCHAR type, also accepted as NATIONAL VARCHAR or NVARCHAR, as a DbDataType
 * with Types.VARCHAR and ordering, uniqueness, text, charset/collation and sizing extensions.
 * Values use a string convertor named after the type. The constructor is public and takes the
 * name, so subclasses such as Varbinary can start from this setup and adjust it.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorString;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Varchar 
		extends DbDataType {

	/**
	 * Must stay above the static block: static initializers run in source order, and the
	 * constructor reads this list when it builds the shared instance.
	 */
	private static final List<String> ALIASES = Stream.of("NATIONAL VARCHAR", "NVARCHAR")
			.collect(Collectors.toList());

	private static final Varchar instance;

	static {
		instance = new Varchar("VARCHAR");
	}

	public Varchar(String dataTypeName) {
		super(dataTypeName);
		javaSqlTypesCode = Types.VARCHAR;

		addExtension(new OrderingDataType());
		addExtension(new UniqueDataType());
		addExtension(new TextDataType());
		addExtension(new CharsetCollationDataTypeExtension());
		addExtension(new SizedDataType(20L));
		addExtension(new AliasedDataType(ALIASES));
	}

	public static Varchar getInstance() {
		return instance;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorString(getName());
	}
}
