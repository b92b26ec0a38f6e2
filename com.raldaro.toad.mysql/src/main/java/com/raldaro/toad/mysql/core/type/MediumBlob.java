/*
 * Defines MEDIUMBLOB as a Blob variant with the alias LONG VARBINARY, no sized extension and its
 * own value convertor, exposed as a singleton.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorMediumBlob;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class MediumBlob extends Blob {
	
	/**
	 * Declared before instance so the constructor, which runs during static initialization, sees
	 * the filled list.
	 */
	private static final List<String> ALIASES = Stream.
			of("LONG VARBINARY").
			collect(Collectors.toList());
	
	private static final MediumBlob instance = new MediumBlob("MEDIUMBLOB");
	
	protected MediumBlob(String name) {
		super(name);
		addExtension(new AliasedDataType(ALIASES));
		// This removal happens after the Blob constructor has run.
		removeExtension(SizedDataType.class);
	}
	
	public static MediumBlob getInstance() {
		return instance;
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorMediumBlob();
	}
	
}
