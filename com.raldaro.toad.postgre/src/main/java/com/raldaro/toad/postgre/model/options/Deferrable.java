/*
 * Maps each constraint deferral choice to the clause text used in a script, and to a readable
 * name.
 */
package com.raldaro.toad.postgre.model.options;

import com.raldaro.toad.model.options.IConstraintOption;

public enum Deferrable implements IConstraintOption {

    NOT_DEFERRABLE, DEFERRABLE, INITIALLY_DEFERRED;

    @Override
    public String scriptValue() {
        switch (this) {
            case DEFERRABLE:
                return "DEFERRABLE";
            case INITIALLY_DEFERRED:
                return "DEFERRABLE INITIALLY DEFERRED";
            default:
                return "";
        }
    }

    @Override
    public String getDisplayName() {
        // Underscores become spaces, so INITIALLY_DEFERRED displays as "INITIALLY DEFERRED".
        return this.name().replaceAll("_", " ");
    }
}
