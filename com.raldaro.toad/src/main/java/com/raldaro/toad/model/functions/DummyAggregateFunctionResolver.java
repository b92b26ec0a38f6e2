/*
 * Aggregate resolver that offers no functions: it returns an empty array and treats no function
 * name as a custom aggregate.
 */
package com.raldaro.toad.model.functions;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

public class DummyAggregateFunctionResolver extends AggregateFunctionResolver {

	public DummyAggregateFunctionResolver() {
	}

	@Override
	public IIntrinsicFunction[] getFunctions() {
		return new IIntrinsicFunction[0];
	}

	@Override
	public boolean isCustomAggreagateFunction(String funcName) {
		return false;
	}
}
