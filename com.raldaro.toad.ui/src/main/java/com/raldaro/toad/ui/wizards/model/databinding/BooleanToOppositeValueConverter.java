/*
 * Inverts a Boolean for data binding, so true becomes false; a null input throws
 * NullPointerException on unboxing.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import org.eclipse.core.databinding.conversion.Converter;

public class BooleanToOppositeValueConverter extends Converter {

    public BooleanToOppositeValueConverter() {
        super(Boolean.class, Boolean.class);
    }

    @Override
    public Object convert(Object fromObject) {
        return !((Boolean) fromObject).booleanValue();
    }

}
