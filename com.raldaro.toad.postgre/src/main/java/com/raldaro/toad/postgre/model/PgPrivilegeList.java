package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.IPrivilegeList;

/**
 * This is a list of real roles.
 */
public enum PgPrivilegeList implements IPrivilegeList {

    SUPERUSER("SUPERUSER"),
    NOINHERIT("NOINHERIT"),
    CREATEROLE("CREATEROLE"),
    REPLICATION("REPLICATION"),
    /**
     * The SQL text contains spaces, so the constant name cannot be used as the SQL keyword.
     */
    CAN_UPDATE_CATALOGS("CAN UPDATE CATALOGS"),
    LOGIN("LOGIN"),
    CREATEDB("CREATEDB");

    /**
     * The sql text of the privilege like 'CAN UPDATE CATALOGS'.
     */
    private final String name;

    private PgPrivilegeList(String name) {
        this.name = name;
    }

    /**
     * {@inheritDoc} 
     */
    @Override
    public String toString() {
        return name;
    }
    
    /**
     * The match ignores case and compares against the SQL text, so "can update catalogs" matches
     * but "CAN_UPDATE_CATALOGS" does not.
     */
    public static IPrivilegeList get(final String privilege) {
        for (final IPrivilegeList item: PgPrivilegeList.values()) {
            if (item.toString().equalsIgnoreCase(privilege))
                return item;
        }
        // Returns null, not an exception, when the text is null or unknown; callers must check.
        return null;
    }
}
