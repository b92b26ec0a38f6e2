package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * A procedure visitor.<br>
 * Routines are subject for analysis and SQL generation - 
 * Logical dependencies must be fulfilled by the SQL worker.
 * 
 */
public interface ICPostgreProcedureVisitor {

	/**
	 * Procedures have their own visitor, separate from functions.
	 */
	public void visit(IPostgreProcedure procedure);
}
