package com.raldaro.toad.ui.wizards.model;

/**
 * Wizard model of a database user or role: its name comes from the model base, the password is
 * kept here for the create script.
 */
public abstract class WDbUser extends WDbStoredObject {

	/**
	 * Starts empty, not null.
	 */
	private String password = "";

	public WDbUser() {
		// A user unless a subclass passes another type.
		this(DbObjectTypes.USER);
	}

	public WDbUser(final DbObjectTypes type) {
		super(type);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String value) {
		final String oldValue = this.password;
		this.password = value;
		// Fires with the old and new values so listeners of "password" see the change.
		firePropertyChange("password", oldValue, value);
	}
}
