/*
 * Contract for a column model that reports its data-type scale.
 */
package com.raldaro.toad.ui.wizards.model;

public interface IScaleProvider {
	
	public Long getDataTypeScale();

}
