/*
 * Defines LONGBLOB as a singleton variant of Blob. Its private constructor starts from the Blob
 * setup under its own name, then removes the comparable and sized extensions. A LONGBLOB-specific
 * convertor replaces the inherited one.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ComparableDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorLongBlob;

public class LongBlob extends Blob {
	
	private static LongBlob instance = new LongBlob();
	
	public static LongBlob getInstance() {
		return instance;
	}
	
	
	private LongBlob() {
		super("LONGBLOB");
		removeExtension(ComparableDataType.class);
		removeExtension(SizedDataType.class);
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorLongBlob();
	}
	
}
