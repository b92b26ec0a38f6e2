/*
 * Maps each foreign-key delete action to its ON DELETE clause for a script, and to a readable
 * name.
 */
package com.raldaro.toad.postgre.model.options;

import com.raldaro.toad.model.options.IConstraintOption;

public enum OnDelete implements IConstraintOption {

    NO_ACTION, RESTRICT, CASCADE, SET_NULL, SET_DEFAULT;

    @Override
    public String scriptValue() {
        // Every constant has a case of its own, so the default branch is reached only by falling
        // through from NO_ACTION.
        switch (this) {
            case RESTRICT:
                return "ON DELETE RESTRICT";
            case CASCADE:
                return "ON DELETE CASCADE";
            case SET_NULL:
                return "ON DELETE SET NULL";
            case SET_DEFAULT:
                return "ON DELETE SET DEFAULT";
            case NO_ACTION: // NO ACTION is the PostgreSQL default, so no clause is written
            default:
                return "";
        }
    }

    @Override
    public String getDisplayName() {
        // The enum name with underscores swapped for spaces, e.g. SET_DEFAULT displays as "SET
        // DEFAULT".
        return this.name().replaceAll("_", " ");
    }
}
