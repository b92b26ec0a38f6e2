package com.raldaro.toad.model;

/**
 * Dbos that can be renamed by implementing this interface.
 */
public interface IRenameable extends IDbo {
	/**
	 * Sets the new name of the Dbo.
	 * 
	 * @param name the new name of the Dbo.
	 */
	public void setName(String name);
}
