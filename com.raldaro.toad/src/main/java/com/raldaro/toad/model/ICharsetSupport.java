/*
 * Reads and sets the character set name of a model, and also exposes a separate default character
 * set name.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The ICharsetSupport
 *
 *******************************************************************************/
public interface ICharsetSupport
{
	public String getCharacterSet();

	public void setCharacterSet(final String characterSetName);

	public String getDefaultCharacterSet();
}
