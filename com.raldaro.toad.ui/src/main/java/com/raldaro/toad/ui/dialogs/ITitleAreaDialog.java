package com.raldaro.toad.ui.dialogs;

import org.eclipse.swt.graphics.Image;

/**
 * A title area dialog with suitable default values and defined title image, title and message 
 */
public interface ITitleAreaDialog extends IDialog
{
	/**
	 * Get title image for title area.
	 */
	Image getTitleImage();

	/**
	 * Get title for title area.
	 */
	String getDefaultTitle();

	/**
	 * Return default message displayed in box.
	 */
	String getDefaultMessage();	
}
