package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A function visitor.<br>
 * Routines are subject for analysis and SQL generation - 
 * Logical dependencies must be fulfilled by the SQL worker.
 * 
 */
public interface ICPostgreFunctionVisitor {
	/**
	 * Visitors handle analysis and SQL generation; dependency ordering is the worker's job.
	 */
	public void visit(IPostgreFunction function);
}
