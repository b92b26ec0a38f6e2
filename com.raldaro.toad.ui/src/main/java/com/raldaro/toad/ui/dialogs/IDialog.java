package com.raldaro.toad.ui.dialogs;

import org.eclipse.swt.graphics.Image;

/**
 * Dialog providing suitable default image and title
 */
public interface IDialog
{
	/**
	 * Get default window image for dialog. Subclasses can override this method to provide custom behavior/image.
	 */
	Image getWindowImage();

	/**
	 * Get message box/window title. Subclasses can override this method to provide custom behavior/title.
	 */
	String getWindowTitle();
}
