/*
 * Models MySQL TINYTEXT as a singleton Text variant, with any SizedDataType extension from the
 * Text constructor removed.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.SizedDataType;

public class TinyText 
		extends Text {

	private static TinyText instance = new TinyText();

	public static TinyText getInstance() {
		return instance;
	}

	private TinyText() {
		super("TINYTEXT");
		removeExtension(SizedDataType.class);
	}
}
