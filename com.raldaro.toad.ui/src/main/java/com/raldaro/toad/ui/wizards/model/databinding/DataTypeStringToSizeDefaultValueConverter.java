/*
 * Produces the size text for a chosen data type. A size already entered through the optional
 * provider takes priority, then the SizedDataType default, then empty text. The one-argument
 * constructor passes no provider, so only the type default applies.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.ui.wizards.model.ISizeProvider;

/**
 * Converter that returns a default (or a custom entered) value for the size parameter
 * 
 * @see {@link WCustomDataType}
 * 
 */
public class DataTypeStringToSizeDefaultValueConverter extends DataTypeStringToDefaultStringValueConverter {

    private final ISizeProvider provider;

    public DataTypeStringToSizeDefaultValueConverter(IConnector connector, ISizeProvider provider) {
        super(String.class, String.class);
        this.provider = provider;
        setConnector(connector);
    }

    public DataTypeStringToSizeDefaultValueConverter(IConnector connector) {
        this(connector, null);
    }

    @Override
    protected String getParameterDefaultValue(DbDataType dataType) {
        // A null provider size counts as nothing entered; for example, an entered size of 50
        // yields "50" whatever the type's default.
        if (provider != null && provider.getDataTypeSize() != null) {
            return provider.getDataTypeSize().toString();
        }

        if (dataType.containsExtension(SizedDataType.class)) {
            SizedDataType sizedDataType = dataType.getExtension(SizedDataType.class);
            return sizedDataType.getDefaultSize().toString();
        }

        return "";
    }
}
