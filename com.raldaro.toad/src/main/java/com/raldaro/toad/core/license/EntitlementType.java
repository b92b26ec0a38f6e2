/*
 * Kinds of entitlement, with a lenient parser that turns text into a constant.
 */
package com.raldaro.toad.core.license;

import com.raldaro.toad.util.string.Str;

public enum EntitlementType {
    FREE, TRIAL, STATICTRIAL, TERM, PERPETUAL;
    
    /**
     * Matches constant names ignoring case, and blank or unknown text gives FREE. For example,
     * "Term" gives TERM and "gold" gives FREE.
     */
    public static EntitlementType getType(String string) {
        if(Str.isBlank(string)) {
            return FREE;
        }
        for(EntitlementType type :  EntitlementType.values()) {
            if(type.name().toLowerCase().equals(string.toLowerCase())) {
                return type;
            }
        }
        return FREE;
    }

    /**
     * Only TERM and PERPETUAL count as purchased; TRIAL and STATICTRIAL do not.
     */
    public boolean isPurchased() {
        return this == TERM || this == PERPETUAL;
    }
}
