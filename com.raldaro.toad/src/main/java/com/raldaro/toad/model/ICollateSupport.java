/*
 * Adds reading and setting of a collation name, plus a default collation, to the character set
 * accessors it extends.
 */
package com.raldaro.toad.model;

/*******************************************************************************
 * The ICollateSupport
 *
 *******************************************************************************/
public interface ICollateSupport extends ICharsetSupport
{
	public String getCollation();

	public void setCollation(final String collationName);

	public String getDefaultCollation();
}
