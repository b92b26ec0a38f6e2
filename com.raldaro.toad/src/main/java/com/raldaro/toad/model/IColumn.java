/*
 * An owned column with a data type and renaming support; it also gives its position, primary-key
 * membership, and flags for editing and ordering.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The IColumn
 *
 *
 *******************************************************************************/
public interface IColumn extends IOwnerable, IDbDataTypeSupport, IRenameable
{
	public boolean isPrimaryKeyColumn();

	public boolean isEditable();

	public int getPosition();

	public String getDatatypeName();

	public boolean supportsOrdering();
}
