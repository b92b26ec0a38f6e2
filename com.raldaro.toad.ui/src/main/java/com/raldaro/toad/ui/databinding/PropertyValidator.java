/*
 * Pairs a bean property name with a check on that property's value, for use by bindEnabled, which
 * reads both fields directly within the package. Neither part may be null, and bool uses a Boolean
 * property's own value as the result.
 */
package com.raldaro.toad.ui.databinding;

import java.util.Objects;
import java.util.function.Function;

public class PropertyValidator<T> {
    final String propertyName;
    final Function<T, Boolean> validator;
    
    private PropertyValidator(String propertyName, Function<T, Boolean> validator) {
        Objects.requireNonNull(propertyName);
        Objects.requireNonNull(validator);
        this.propertyName = propertyName;
        this.validator = validator;
    }

    public static <T> PropertyValidator<T> create(String propertyName, Function<T, Boolean> validator) {
        return new PropertyValidator<>(propertyName, validator);
    }
    
    public static PropertyValidator<Boolean> bool(String propertyName) {
        // A null property value fails when the caller unboxes the result.
        return new PropertyValidator<>(propertyName, value -> value);
    }
}
