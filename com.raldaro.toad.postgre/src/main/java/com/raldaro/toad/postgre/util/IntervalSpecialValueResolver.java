/*
 * Treats any value as special whenever the model's interval output style is ISO 8601. The value
 * itself is ignored, so an entire interval column is special or not.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.postgre.core.IntervalOutputStyleProvider;

class IntervalSpecialValueResolver implements ISpecialValuesResolver {
	
	private final IntervalOutputStyleProvider provider;
	
	IntervalSpecialValueResolver(IDbModel model) {
		super();
		provider = new IntervalOutputStyleProvider(model);
	}
	
	@Override
	public boolean isSpecialValue(String nullPossible) {
		return provider.isISO_8601IntervalStyle();
	}

}
