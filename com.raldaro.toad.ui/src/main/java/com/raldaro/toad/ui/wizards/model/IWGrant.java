/*
 * Wizard object that carries a granted or not-granted flag.
 */
package com.raldaro.toad.ui.wizards.model;

public interface IWGrant extends IWizardObject {
	
	boolean isGrant();
	
	void setGrant(boolean value);

}
