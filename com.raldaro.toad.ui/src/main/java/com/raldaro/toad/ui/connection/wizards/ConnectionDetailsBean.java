/*
 * Holds the editable general details of a connection as observable bean properties: name,
 * description, color and three flags. Each setter stores the new value and fires a property change
 * under the matching constant name, which listeners use to tell properties apart. equals and
 * hashCode cover the same seven fields, so beans with equal values compare and hash equal.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.util.BeanObject;

import java.util.Objects;

import org.eclipse.swt.graphics.RGB;

public class ConnectionDetailsBean extends BeanObject {
	/**
	 * Property names. The detail composite binds by the same strings, such as "useColor", so
	 * renaming a property means changing both.
	 */
	public static final String COLOR = "color";
	public static final String CONNECTION_NAME = "connectionName";
	public static final String DESCRIPTION = "description";
	public static final String ENABLE_AUTOCOMMIT = "enableAutocommit";
	public static final String RESTORE_PREVIOUS_WORK = "restorePreviousWork";
	public static final String USE_COLOR = "useColor";
	public static final String USER_CONNECTION_NAME = "userConnectionName";
	
	/**
	 * Defaults for a new connection: this color, autocommit and restore on, color display off, and
	 * the name not yet marked as user-entered.
	 */
	private RGB color = new RGB(123, 123, 123);
	private String connectionName;
	private String description;
	private Boolean enableAutocommit = true;
	private Boolean restorePreviousWork = true;
	private Boolean useColor = false;
	/**
	 * Set to true by the detail composite once the user releases a key in the name field.
	 */
	private Boolean userConnectionName = false;

	/**
	 * instanceof returns false for null and for other types. The fields compare with
	 * Objects.equals, so a null value matches only null.
	 */
	@Override public boolean equals(final Object obj) {
		if (!(obj instanceof ConnectionDetailsBean)) {
			return false;
		}
		ConnectionDetailsBean other = (ConnectionDetailsBean) obj;
		
		if(Objects.equals(color, ((ConnectionDetailsBean) obj).getColor()) &&
				Objects.equals(connectionName, other.getConnectionName()) &&
				Objects.equals(description, other.getDescription()) &&
				Objects.equals(enableAutocommit, other.getEnableAutocommit()) &&
				Objects.equals(restorePreviousWork, other.getRestorePreviousWork()) && 
				Objects.equals(useColor, other.getUseColor()) && 
				Objects.equals(userConnectionName, other.getUserConnectionName())) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Hashes the same seven fields that equals compares, so beans that are equal also hash equal.
	 */
	@Override public int hashCode() {
		return Objects.hash(color, connectionName, description, enableAutocommit, restorePreviousWork, useColor, userConnectionName);
	}

	public RGB getColor() {
		return color;
	}

	public String getConnectionName() {
		return connectionName;
	}
	
	public String getDescription() {
		return description;
	}

	public Boolean getEnableAutocommit() {
		return enableAutocommit;
	}

	public Boolean getRestorePreviousWork() {
		return restorePreviousWork;
	}
	
	public Boolean getUseColor() {
		return useColor;
	}

	public Boolean getUserConnectionName() {
		return userConnectionName;
	}

	public void setColor(RGB color) {
		// The old value is captured before the assignment so listeners receive both old and new.
		// The given RGB is stored without copying, and its fields are public, so changing that
		// object later changes this bean's color without any event.
		RGB oldColor = this.color;
		this.color = color;
		firePropertyChange(COLOR, oldColor, color);
	}

	public void setConnectionName(final String connectionName) {
		String oldConnectionName = this.connectionName;
		this.connectionName = connectionName;
		firePropertyChange(CONNECTION_NAME, oldConnectionName, connectionName);
	}

	public void setDescription(final String description) {
		String oldDescription = this.description;
		this.description = description;
		firePropertyChange(DESCRIPTION, oldDescription, description);
	}

	/**
	 * Accepts null as well as true or false; equals and hashCode both handle null.
	 */
	public void setEnableAutocommit(final Boolean enableAutocommit) {
		Boolean oldEnableAutocommit = this.enableAutocommit;
		this.enableAutocommit = enableAutocommit;
		firePropertyChange(ENABLE_AUTOCOMMIT, oldEnableAutocommit, enableAutocommit);
	}

	public void setRestorePreviousWork(Boolean restorePreviousWork) {
		Boolean oldRestorePreviousWork = this.restorePreviousWork;
		this.restorePreviousWork = restorePreviousWork;
		firePropertyChange(RESTORE_PREVIOUS_WORK, oldRestorePreviousWork, restorePreviousWork);
	}

	public void setUseColor(Boolean useColor) {
		Boolean oldUseColor = this.useColor;
		this.useColor = useColor;
		firePropertyChange(USE_COLOR, oldUseColor, useColor);
	}

	public void setUserConnectionName(Boolean userConnectionName) {
		Boolean oldUserConnectionName = this.userConnectionName;
		this.userConnectionName = userConnectionName;
		firePropertyChange(USER_CONNECTION_NAME, oldUserConnectionName, userConnectionName);
	}
}
