/*
 * Holds the settings of a database the new-database wizard creates, as bound properties. Each
 * setter stores the new value and then fires a property change carrying the old and new values, so
 * bound widgets and listeners see every edit. Encoding starts as the name of the UTF8 constant,
 * the other text fields start empty, and the connection limit starts at -1.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.postgre.model.PgDatabaseEncoding;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

/**
 * PostgreSQL database model of the new database wizard; empty strings leave the clause out of the
 * CREATE DATABASE script, a connection limit of -1 means no limit.
 */
public class WPgDatabase extends WDbStoredObject {

    private String ownerName = "";
    private String template = "";
    /**
     * Because the enum constant's name is used, the script gets UTF8 unless the user picks another
     * encoding.
     */
    private String encoding = PgDatabaseEncoding.UTF8.name();
    private String collation = "";
    private String characterType = "";
    private String tablespace = "";
    private int connectionLimit = -1;

    public WPgDatabase() {
        // The name and comment are inherited rather than declared here, and this type tag marks
        // the object as a database for the base class.
        super(DbObjectTypes.DATABASE);
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        // The old value is captured before assignment, and the event fires after it, so a listener
        // calling the getter already sees the new value.
        final String oldValue = this.ownerName;
        this.ownerName = ownerName;
        firePropertyChange("ownerName", oldValue, ownerName);
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        final String oldValue = this.template;
        this.template = template;
        firePropertyChange("template", oldValue, template);
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        final String oldValue = this.encoding;
        this.encoding = encoding;
        firePropertyChange("encoding", oldValue, encoding);
    }

    public String getCollation() {
        return collation;
    }

    public void setCollation(String collation) {
        final String oldValue = this.collation;
        this.collation = collation;
        firePropertyChange("collation", oldValue, collation);
    }

    public String getCharacterType() {
        return characterType;
    }

    public void setCharacterType(String characterType) {
        final String oldValue = this.characterType;
        this.characterType = characterType;
        firePropertyChange("characterType", oldValue, characterType);
    }

    public String getTablespace() {
        return tablespace;
    }

    public void setTablespace(String tablespace) {
        final String oldValue = this.tablespace;
        this.tablespace = tablespace;
        firePropertyChange("tablespace", oldValue, tablespace);
    }

    public int getConnectionLimit() {
        return connectionLimit;
    }

    public void setConnectionLimit(int connectionLimit) {
        // The old value is boxed before the field changes, so setting the limit to 5 from the
        // default fires a change from -1 to 5.
        final Integer oldValue = this.connectionLimit;
        this.connectionLimit = connectionLimit;
        firePropertyChange("connectionLimit", oldValue, connectionLimit);
    }
}
