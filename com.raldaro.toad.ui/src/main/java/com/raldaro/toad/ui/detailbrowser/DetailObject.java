/*
 * Holds a primary database object; the secondary one is always null because the only constructor
 * sets it so.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.model.IDbo;

public class DetailObject
{
	private final IDbo primaryDbo;
	private final IDbo secondaryDbo;
	
	public DetailObject(IDbo primaryDbo)
	{
		super();
		this.primaryDbo = primaryDbo;
		this.secondaryDbo = null;
	}

	public IDbo getPrimaryDbo()
	{
		return primaryDbo;
	}

	public IDbo getSecondaryDbo()
	{
		return secondaryDbo;
	}
}
