/*
 * Turns a numeric identifier case-sensitivity setting into one of three modes, then uses the mode
 * to store and compare identifiers. Only database, table, view and trigger names follow the mode.
 * User names compare case sensitively, and other kinds compare case insensitively. getSettings
 * supplies the mode that the other methods act on.
 */
package com.raldaro.toad.mysql.core.settings;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.util.string.Str;

public enum  MySqlIdentifierCaseSensitivity implements IIdentifierCaseSensitivity {
    ICS_0,  // 0 - Store names verbatim; compare names case sensitively.
    ICS_1,  // 1 - Store names in lowercase; compare names case insensitively.
    ICS_2;  // 2 - Store names verbatim; compare names case insensitively.

    /**
     * Any value other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static MySqlIdentifierCaseSensitivity getSettings(int setting) {
        switch (setting) {
            case 0:
                return ICS_0;
            case 1:
                return ICS_1;
            case 2:
                return ICS_2;
        }
        throw new IllegalArgumentException("Unknown sensitivity");
    }

    /**
     * Only ICS_1 rewrites the name, so "MyTable" becomes "mytable"; ICS_0 and ICS_2 return it
     * unchanged.
     */
    private String getStoredLikeName(String name) {
        switch (this) {
            case ICS_1:
                return name.toLowerCase();
        }
        return name;
    }

    public String getStoredLikeName(String name, ModelType type) {
        // Names that Str.isEmpty reports as empty are returned as given, before any lowercasing.
        if (Str.isEmpty(name)) return name;
        switch (type) {
            case DATABASE:
            case TABLE:
            case VIEW:
            case TRIGGER:
                return getStoredLikeName(name);
        }
        return name;
    }

    @Override
    public boolean match(String name1, ModelType type1, String name2, boolean lowerGroup) {
        // A null on either side never matches.
        if (name2 == null || name1 == null) return false;
        switch(type1) {
            case DATABASE:
            case TABLE:
            case VIEW:
            case TRIGGER:
                return match(name1, name2);
            case USER:
                return name2.equals(name1);
            default:
                return name2.equalsIgnoreCase(name1);
        }
    }

    /**
     * For example, "Orders" and "orders" match under ICS_1 and ICS_2 but not under ICS_0.
     */
    private boolean match(String name1, String name2) {
        switch (this) {
            case ICS_1:
            case ICS_2:
                return name2.equalsIgnoreCase(name1);
        }
        return name2.equals(name1);
    }

}
