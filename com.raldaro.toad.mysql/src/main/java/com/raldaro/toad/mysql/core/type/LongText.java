/*
 * Defines LONGTEXT as a singleton Text variant that keeps the Text extensions except the sized
 * one.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.SizedDataType;

public class LongText extends Text {
	
	private static LongText instance = new LongText();
	
	public static LongText getInstance() {
		return instance;
	}
	
	
	private LongText() {
		super("LONGTEXT");
		removeExtension(SizedDataType.class);
	}
	
}
