/*
 * A model type that also provides a display name beside its name.
 */
package com.raldaro.toad.model;

public interface IModelType extends IType
{
	String getDisplayName();
}
