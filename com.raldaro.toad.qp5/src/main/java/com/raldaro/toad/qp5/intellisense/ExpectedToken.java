/*
 * An immutable value naming one token the parser expects. Equality and hashing use only that
 * value, which may be null.
 */
package com.raldaro.toad.qp5.intellisense;

import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

public final class ExpectedToken {

    private final String value;

    ExpectedToken(String attribute) {
        this.value = attribute;
    }

    /**
     * Objects.equals lets two tokens with null values compare equal.
     */
    private final boolean equals(ExpectedToken obj) {
        return Objects.equals(value, obj.getValue());
    }

    @Override
    public final boolean equals(Object obj) {
        return OptionalInstance.of(obj, ExpectedToken.class)
            .map(this::equals)
            .orElse(false);
    }

    public String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(value);
    }

    /**
     * Returns null when the value is null.
     */
    public String toString() {
        return value;
    }
}
