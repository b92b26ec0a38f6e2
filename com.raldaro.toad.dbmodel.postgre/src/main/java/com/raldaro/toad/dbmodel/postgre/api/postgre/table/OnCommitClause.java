/*
 * Wraps one ON COMMIT choice (preserve rows, delete rows or drop) in an EnumWrapper for a table
 * model.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.table;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class OnCommitClause extends EnumWrapper<OnCommitClause.OnCommitEnum>{

	private static final long serialVersionUID = 1L;
	
	public OnCommitClause(OnCommitEnum oce){
		super(oce);
	}
	
	public enum OnCommitEnum{
		PRESERVE_ROWS,
		DELETE_ROWS,
		DROP;
	}
}
