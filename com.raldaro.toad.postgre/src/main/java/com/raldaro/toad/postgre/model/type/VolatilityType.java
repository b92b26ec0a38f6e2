/*
 * Turns a one-letter volatility code into an enum value. Only "v", "i" and "s" are recognised, and
 * any other input, null included, yields VOLATILE.
 */
package com.raldaro.toad.postgre.model.type;

public enum VolatilityType {

    VOLATILE, STABLE, IMMUTABLE;

    public static VolatilityType getType(final String volatility) {
        if ("v".equals(volatility)) {
            return VOLATILE;
        }else if ("i".equals(volatility)) {
            return IMMUTABLE;
        }else if ("s".equals(volatility)) {
            return STABLE;
        }
        return VOLATILE; // default value
    }
}
