/*
 * Defines SERIAL as a Bigint variant. It strips any numeric, sized and alias extensions set by the
 * Bigint constructor, then adds a numeric extension that reports no UNSIGNED/ZEROFILL support.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.mysql.model.type.extension.MySqlNumericDataType;

public class Serial extends Bigint {
	
	private static Serial instance = new Serial();
	
	public static Serial getInstance() {
		return instance;
	}
	
	private Serial() {
		super("SERIAL");
		removeExtension(MySqlNumericDataType.class);
		removeExtension(SizedDataType.class);
		removeExtension(AliasedDataType.class);
		addExtension(new SerialNumericDataType());
	}
	
	private class SerialNumericDataType extends MySqlNumericDataType {
		@Override
		public boolean isUnsignedZerofillSupported() {
			return false;
		}
	}
}
