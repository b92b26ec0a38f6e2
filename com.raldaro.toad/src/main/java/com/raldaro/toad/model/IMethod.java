/*
 * An owned routine that also gives its return data type as a plain type-name string.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The IMethod
 *
 *
 *******************************************************************************/
public interface IMethod extends IOwnerable, ISqlRoutine
{
	public String getReturnDataType();
}
