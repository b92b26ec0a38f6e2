package com.raldaro.toad.model;

/*******************************************************************************
 * 
 * Interface of the objects that can have a connectoin link in after there name.
 * 
 * 
 *******************************************************************************/
public interface IDbLinkable
{
	/**
	 * Name of the link written after the object name.
	 */
	public String getDbLinkName();
}
