package com.raldaro.toad.core;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

/**
 * 
 * This interface defines the requirement to return an intrinsic function as part of a toad platform.
 *
 */
public interface IIntrinsicFunctionProvider {
	/**
	 * Returns the intrinsic function for the given name.
	 */
	IIntrinsicFunction getFunction(String oraFunctionName);
}
