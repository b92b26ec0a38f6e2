package com.raldaro.toad.model;

/**
 * A link to a DBO that ueses another DBO
 */
public interface IUsedByLink extends IDbo{

	/**
	 * Gets the DBO that uses another DBO
	 * @return the user DBO
	 */
    public IDbo getUsedBy();
}
