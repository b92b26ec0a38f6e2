package com.raldaro.toad.ui.wizards.model.generators;

/**
 *	Interface which is used for generation of script into worksheet.
 *
 */
public interface IObjectsToWorksheetGenerator
{
	/**
	 * Generates script for selected object. 
	 * 
	 * @return script
	 */
	public String getSelection();
}
