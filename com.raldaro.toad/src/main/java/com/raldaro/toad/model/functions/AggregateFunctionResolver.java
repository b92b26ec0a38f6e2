package com.raldaro.toad.model.functions;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

/**
 * Used for getting aggregate functions of the RDBMS
 *
 */

public abstract class AggregateFunctionResolver {
	/**
	 * Aggregate functions known to the database, returned as intrinsic function descriptors.
	 */
	public abstract IIntrinsicFunction[] getFunctions();

	/**
	 * Tells whether the name is an aggregate function beyond the standard set; the method name's
	 * spelling is part of the API.
	 */
	public abstract boolean isCustomAggreagateFunction(String funcName);
}
