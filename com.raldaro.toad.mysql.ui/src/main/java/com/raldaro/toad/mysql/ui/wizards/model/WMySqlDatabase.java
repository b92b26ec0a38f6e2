/*
 * Wizard model for a MySQL database, holding its collation and character set as plain strings.
 * Both start as empty strings, not null, and their setters fire no property change events.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public class WMySqlDatabase extends WDbStoredObject{

	private String collation;
	private String characterSet;
	
	public WMySqlDatabase() {
		super(DbObjectTypes.DATABASE);
		setCollation("");
		setCharacterSet("");
	}
	
	public String getCollation() {
		return collation;
	}

	public void setCollation(String collation) {
		this.collation = collation;
	}

	public String getCharacterSet() {
		return characterSet;
	}

	public void setCharacterSet(String characterSet) {
		this.characterSet = characterSet;
	}
}
