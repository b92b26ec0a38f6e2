/*
 * Flags a value as special only when it equals the floating point NaN text exactly and
 * case-sensitively, so null never matches.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.postgre.core.type.convertor.FloatingPointSpecialValue;

class NotANumberResolver implements ISpecialValuesResolver {

	@Override
	public boolean isSpecialValue(String specialValue) {
		return FloatingPointSpecialValue.SpecialValue.NOT_A_NUMBER.getValue().equals(specialValue);
	}

}
