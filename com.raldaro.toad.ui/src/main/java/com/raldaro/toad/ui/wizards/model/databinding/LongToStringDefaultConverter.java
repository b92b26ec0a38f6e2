/*
 * Renders a Long as text for binding, so 42L becomes "42"; String.valueOf turns null into the text
 * "null".
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import org.eclipse.core.databinding.conversion.Converter;

public final class LongToStringDefaultConverter extends Converter {

    public LongToStringDefaultConverter() {
        super(Long.class, String.class);
    }

    @Override
    public Object convert(Object fromObject) {
        return String.valueOf(fromObject);
    }

}
