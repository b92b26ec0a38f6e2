package com.raldaro.toad.model;

import com.raldaro.toad.qp5.INamedUnit;

import java.util.Collection;

/*******************************************************************************
 * The ICompilable
 *
 *******************************************************************************/
public interface ICompilable extends IEditableDBO
{
	public Collection<ICompileError> getCompileErrors();

	/**
	 * withChildren also takes child objects into account.
	 */
	public BooleanCollectionResult hasCompileErrors(boolean withChildren);

	public BooleanCollectionResult hasErrors(boolean withChildren);

	/**
	 * True when compiled with debug information.
	 */
	public boolean isCompiledWithDebug();

	public boolean isValid();

	public boolean isWrapped();

	/**
	 * Invalidates an SqlObject or n objects if this object is an intermediate.
	 * @param valid
	 */
	public void setValid(final boolean valid);

	/**
	 * Looks up a child matching the parsed unit; rightSchema limits the search to the right
	 * schema.
	 */
	public <T extends IDbo> IDbo findChild(INamedUnit unit, boolean rightSchema);
}
