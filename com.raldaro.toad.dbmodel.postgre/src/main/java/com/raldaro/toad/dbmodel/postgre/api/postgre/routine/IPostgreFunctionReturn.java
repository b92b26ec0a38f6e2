package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import com.raldaro.toad.dbmodel.api.IModelClause;

import java.util.SortedSet;

/**
 * A function return interface.
 * 
 * Function returns can have:
 * a) Table parameters
 * b) Scalar parameters
 * c) Set of rows (row expression) - modeled as a special boolean isSet()
 *
 */
public interface IPostgreFunctionReturn extends IModelClause {

	/**
	 * isTable and isSet are Boolean wrappers and may be null.
	 */
	public Boolean isTable();
	public Boolean isSet();
	
	/**
	 * Columns of a table return, kept sorted.
	 */
	public SortedSet<IPostgreRoutineParameter> getParameters();
	
	public IPostgreFunctionReturn getCopy();
}
