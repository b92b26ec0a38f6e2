package com.raldaro.toad.model;

/*******************************************************************************
 * {@link ICompilable} objects which do have a body, i.e. the implementation
 * of a specification.
 *
 *
 *******************************************************************************/
public interface IBody extends ICompilable
{
	/**
	 * The specification this body implements.
	 */
	public ISpec getSpecification();

	/**
	 * Gets the source code of the this object compiled by the database.
	 * If the source code is not available an empty string shall be returned.
	 *
	 * @return the source code of this object.
	 */
	public String getSource();
}
