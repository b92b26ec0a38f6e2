/*
 * Tells the row-identification layer to address PostgreSQL rows through the ctid system column,
 * typed as a Tid.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.Tid;

public class PgRowIdentificationProvider implements IRowIdentificationProvider {
	
	private static final String ROW_IDENTIFICATION_FUNCTION = "ctid";

	@Override
	public String getRowIdentificationFunctionName() {
		return ROW_IDENTIFICATION_FUNCTION;
	}

	@Override
	public DbDataType getDbDataType() {
		return Tid.getInstance();
	}
}
