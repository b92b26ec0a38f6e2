/*
 * Holds the password and the save-password flag edited by PasswordDialog. Each setter fires a
 * property change, so data bindings keyed by the two property-name constants stay in sync. The
 * bean starts with an empty password and saving disabled.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.util.BeanObject;

public class PasswordDialogBean extends BeanObject {
	
	private String password = "";
	private Boolean savePsw = Boolean.FALSE;
	
	public final static String PASSWORD_PROPERTY_NAME = "password";
	public final static String SAVE_PASSWORD_PROPERTY_NAME = "savePsw";
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		String oldPassword = this.password;
		this.password = password;
		firePropertyChange(PASSWORD_PROPERTY_NAME, oldPassword, password);
	}

	public Boolean getSavePsw() {
		return savePsw;
	}

	public void setSavePsw(Boolean savePsw) {
		Boolean oldSavePsw = this.savePsw;
		this.savePsw = savePsw;
		firePropertyChange(SAVE_PASSWORD_PROPERTY_NAME, oldSavePsw, savePsw);
	}	
}
