/*
 * Contract for a column model that reports its data-type size.
 */
package com.raldaro.toad.ui.wizards.model;

public interface ISizeProvider {
	
	public Long getDataTypeSize();

}
