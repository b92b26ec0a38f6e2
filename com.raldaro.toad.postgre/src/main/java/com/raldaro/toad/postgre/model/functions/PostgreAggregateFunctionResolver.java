/*
 * Supplies the aggregate function set for PostgreSQL to the shared resolver. The set comes only
 * from the PostgreAggregateFunction enum, and no clause counts as a custom aggregate.
 */
package com.raldaro.toad.postgre.model.functions;

import com.raldaro.toad.model.functions.AggregateFunctionResolver;
import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

/**
 * Aggregate functions resolver for PostgreSQL
 * 
 * @see AggregateFunctionResolver
 */
public class PostgreAggregateFunctionResolver extends AggregateFunctionResolver {

	@Override
	public boolean isCustomAggreagateFunction(final String clause) {
		// Always false, so only the enum's built-in functions are recognised as aggregates.
		return false;
	}

	@Override
	public IIntrinsicFunction[] getFunctions() {
		// values() returns a new array on each call, so callers may change it without affecting
		// the enum.
		return PostgreAggregateFunction.values();
	}
}
