/*
 * Turns a default-value object into its expression text for a text field; null or an object of any
 * other type becomes an empty string instead of failing.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.model.IDefaultValue;

import org.eclipse.core.databinding.conversion.Converter;

public class DefaultValueToStringConverter extends Converter {

    public DefaultValueToStringConverter() {
        super(IDefaultValue.class, String.class);
    }

    @Override
    public Object convert(Object fromObject) {
        return fromObject instanceof IDefaultValue ? ((IDefaultValue) fromObject).getExpression() : "";
    }

}
