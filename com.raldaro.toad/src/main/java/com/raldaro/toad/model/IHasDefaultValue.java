/*
 * Read and write access to a model's IDefaultValue, shared by every type that implements this
 * interface.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The IHasDefaultValue
 *
 *
 *******************************************************************************/
public interface IHasDefaultValue
{
	public IDefaultValue getDefaultValue();

	public void setDefaultValue(IDefaultValue defaultValue);
}
