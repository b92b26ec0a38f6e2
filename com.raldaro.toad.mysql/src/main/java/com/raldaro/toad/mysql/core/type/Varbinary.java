/*
 * Models MySQL VARBINARY by reusing Varchar's setup and then adjusting it. It adds binary and
 * right-alignment extensions and removes the string aliases and the charset/collation extension.
 * Values go through a byte-array convertor instead of the string one.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorByteArray;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;

import java.sql.Types;

public class Varbinary 
		extends Varchar {

	private static Varbinary instance = new Varbinary();

	private Varbinary() {
		super("VARBINARY");
		// Set after the super call, so it overwrites the Types.VARCHAR assigned in the Varchar
		// constructor.
		javaSqlTypesCode = Types.VARBINARY;

		addExtension(new BinaryDataType());
		addExtension(new RightAlignedDataType());

		removeExtension(AliasedDataType.class);
		removeExtension(CharsetCollationDataTypeExtension.class);
	}

	public static Varbinary getInstance() {
		return instance;
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorByteArray();
	}
}
