/*
 * Contract for parts whose content can be written back through save.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

public interface ISaveablePart {

	public void save();
	
}
