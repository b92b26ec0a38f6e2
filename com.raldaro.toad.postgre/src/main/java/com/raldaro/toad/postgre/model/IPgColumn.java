package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ISqlColumn;

/**
 * Postgres column. It adds nothing beyond ISqlColumn.
 */
public interface IPgColumn extends ISqlColumn {

	// empty for now since all methods are taken over
	// as is from ISqlColumn
}
