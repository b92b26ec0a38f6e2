/*
 * Models MySQL TINYBLOB as a singleton Blob variant reported as Types.VARBINARY, with any
 * SizedDataType extension from the Blob constructor dropped.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.SizedDataType;

import java.sql.Types;

public class TinyBlob 
		extends Blob {

	private static TinyBlob instance = new TinyBlob();

	public static TinyBlob getInstance() {
		return instance;
	}

	private TinyBlob() {
		super("TINYBLOB");
		this.javaSqlTypesCode = Types.VARBINARY;
		removeExtension(SizedDataType.class);
	}
}
