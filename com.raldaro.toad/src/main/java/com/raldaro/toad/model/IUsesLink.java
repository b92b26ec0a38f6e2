package com.raldaro.toad.model;

/**
 * Uses dependency: this DBO uses another DBO
 */
public interface IUsesLink extends IDbo{
	
	/**
	 * Gets the target of the dependency.
	 *
	 * @return target DBO
	 */
    public IDbo getUses();
}
