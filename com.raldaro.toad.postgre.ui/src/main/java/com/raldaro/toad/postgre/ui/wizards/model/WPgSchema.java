package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

/**
 * PostgreSQL schema model of the new schema wizard; an empty owner leaves AUTHORIZATION out.
 */
public class WPgSchema extends WDbStoredObject {

    /**
     * Starts as an empty string, not null; setOwnerName stores any value, null included, as given.
     */
    private String ownerName = "";

    public WPgSchema() {
        super(DbObjectTypes.SCHEMA);
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        final String oldValue = this.ownerName;
        this.ownerName = ownerName;
        firePropertyChange("ownerName", oldValue, ownerName);
    }
}
