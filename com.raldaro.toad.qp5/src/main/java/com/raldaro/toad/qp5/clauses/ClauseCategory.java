/*
 * Enumerates clause kinds and maps integer ids back to them, where each id is the constant's
 * position in the declaration.
 */
package com.raldaro.toad.qp5.clauses;

import com.raldaro.toad.model.ICategory;

/**
 * This category class is designed to distinguish clause types for clustering of rows on output
 */
public enum ClauseCategory implements ICategory{

	ASSIGN_LIST, COLUMN_SPEC, COMMON_TABLE_LIST, CONNECT_BY, CUBE, FLASHBACK, FOR_UPDATE, 
	GROUP_BY, GROUPING_SETS, HAVING, COLUMN, COLUMN_LIST, JOIN, JOIN_ON, JOIN_USING, LIMIT_ROWS, 
	ORDER_LIST, INTO_LIST, PARAM_LIST, PARAM_SPEC_LIST, RETURNING_CLAUSE, ROW_PATTERN, ROLLUP, 
	SAMPLE, START_WITH, SELECT_LIST, STORAGE_CLAUSE, TABLE_REF_LIST, TABLE_REF, UNKNOWN, WHERE,
	WHEN, WITH_READ_ONLY, WITH_CHECK_OPTION;

	/**
	 * Scans every constant in turn; an id that matches none, such as -1, falls through to UNKNOWN
	 * instead of throwing.
	 */
	public static ClauseCategory getByInt(int category) {
		for(ClauseCategory type: values()){
			if (type.getId() == category){
				return type;
			}
		}
		return UNKNOWN;
	}

	@Override
	public int getId() {
		// The id is ordinal-based, so inserting or reordering constants shifts the ids that
		// getByInt resolves.
		return this.ordinal();
	}
	
}
