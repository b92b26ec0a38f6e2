/*
 * Adds password and passphrase setters to JSch's keyboard-interactive and user-info callbacks.
 */
package com.raldaro.toad.secure;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

public interface ISshKeyboardInteraction extends UIKeyboardInteractive, UserInfo {

	void setPassword(String password);
	
	void setPassphrase(String passphrase);
}
