package com.raldaro.toad.postgre.util;

import com.raldaro.toad.postgre.core.type.convertor.FloatingPointSpecialValue;

/**
 * Resolver for special pgsql types. For example, floating point types.
 * The resolver resolves the special values of the following data types:
 * -Infinity, Infinity and NaN for floating point types.
 */
@FunctionalInterface
public interface ISpecialValuesResolver {
	
	/**
	 * Default implementation. Always returns true.
	 */
	ISpecialValuesResolver DEFAULT_RESOLVER = nullPossible -> true;
	/**
	 * Resolver for Infinity special value.
	 */
	ISpecialValuesResolver INFINITY_RESOLVER = (specialValue) -> 
			FloatingPointSpecialValue.SpecialValue.INFINITY.getValue().equalsIgnoreCase(specialValue) ||
			FloatingPointSpecialValue.SpecialValue.NEGATIVE_INFINITY.getValue().equalsIgnoreCase(specialValue);
	
	
	/**
	 * Returns true when the given text should be treated as a special value for the column type;
	 * the argument may be null.
	 */
	boolean isSpecialValue(String specialValue);
	
}
