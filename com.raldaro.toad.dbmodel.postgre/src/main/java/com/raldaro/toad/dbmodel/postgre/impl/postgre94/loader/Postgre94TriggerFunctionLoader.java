/*
 * Loads trigger functions as Postgre94FunctionLoader does, but runs the
 * TRIGGER_FUNCTION_ALL_QUERY_94 query instead.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

public class Postgre94TriggerFunctionLoader extends Postgre94FunctionLoader {
	private static final long serialVersionUID = 7230462313753060153L;
	private final String QUERY_ID = "TRIGGER_FUNCTION_ALL_QUERY_94";
	@Override
	protected String getQueryId() {
		return QUERY_ID;
	}
}
