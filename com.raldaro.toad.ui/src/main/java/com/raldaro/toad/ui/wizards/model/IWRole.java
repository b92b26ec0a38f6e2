/*
 * Grant-flagged wizard object for a role, with an extra admin flag.
 */
package com.raldaro.toad.ui.wizards.model;

public interface IWRole extends IWGrant {
	
	boolean isAdmin();
	
	void setAdmin(boolean value);

}
