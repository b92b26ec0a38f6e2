/*
 * Base wizard whose image is the one DialogUtils gives as the default window image, fetched anew
 * on each call.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.dialogs.DialogUtils;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public abstract class TWizard extends Wizard{

	public Image getWizardImage(){
		return DialogUtils.getDefautlWindowImage().getImage();
	}

}
