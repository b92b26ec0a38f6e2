/*
 * Lists PostgreSQL aggregate functions as intrinsic functions. Each constant maps to a help page
 * named after its lowercased constant name.
 */
package com.raldaro.toad.postgre.model.functions;

import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;

/**
 * Aggregate functions
 */
public enum PostgreAggregateFunction implements IIntrinsicFunction {

	ARRAY_AGG, AVG, BIT_AND, BIT_OR, BOOL_AND, BOOL_OR, COUNT, EVERY, JSON_AGG, JSONB_AGG, JSON_OBJECT_AGG, JSONB_OBJECT_AGG, MAX, MIN, STRING_AGG, SUM, XMLAGG, CORR, COVAR_POP, COVAR_SAMP, REGR_AVGX, REGR_AVGY, REGR_COUNT, REGR_INTERCEPT, REGR_R2, REGR_SLOPE, REGR_SXX, REGR_SXY, REGR_SYY, STDDEV, STDDEV_POP, STDDEV_SAMP, VARIANCE, VAR_POP, VAR_SAMP;

	@Override
	public String getHelpFileName() {
		// For example, STRING_AGG gives "string_agg.html", and JSONB_OBJECT_AGG gives
		// "jsonb_object_agg.html".
		return name().toLowerCase().concat(".html");
	}
	
}
