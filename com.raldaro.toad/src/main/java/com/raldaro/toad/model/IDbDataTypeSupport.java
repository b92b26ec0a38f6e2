/*
 * Implemented by models that can report a DbDataType, for example columns through IColumn.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.type.DbDataType;

/*******************************************************************************
 * The IDbDataTypeSupport
 *
 *
 *******************************************************************************/
public interface IDbDataTypeSupport
{
	public DbDataType getDbDataType();
}
