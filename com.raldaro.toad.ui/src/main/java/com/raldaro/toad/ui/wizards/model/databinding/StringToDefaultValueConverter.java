/*
 * Fixes the String to IDefaultValue types for binding and leaves the conversion itself to
 * subclasses.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.model.IDefaultValue;

import org.eclipse.core.databinding.conversion.Converter;

public abstract class StringToDefaultValueConverter extends Converter {

    public StringToDefaultValueConverter() {
        super(String.class, IDefaultValue.class);
    }
}
