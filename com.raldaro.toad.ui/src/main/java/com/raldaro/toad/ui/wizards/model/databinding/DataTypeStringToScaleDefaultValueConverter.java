/*
 * Produces the scale text for a chosen data type. A scale already entered through the optional
 * provider takes priority, then the type's ScaledDataType default, then empty text. The parent
 * resolves the type string and turns an unknown type or a null result into empty text.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.ui.wizards.model.IScaleProvider;

/**
 * Converter that returns a default (or a custom entered in the scale combobox) 
 * for the scale parameter
 * 
 * @see WCustomDataType
 * 
 */
public class DataTypeStringToScaleDefaultValueConverter extends DataTypeStringToDefaultStringValueConverter {

    private final IScaleProvider provider;

    public DataTypeStringToScaleDefaultValueConverter(IConnector connector, IScaleProvider provider) {
        super(String.class, String.class);
        this.provider = provider;
        setConnector(connector);
    }

    public DataTypeStringToScaleDefaultValueConverter(IConnector connector) {
        this(connector, null);
    }

    @Override
    protected String getParameterDefaultValue(DbDataType dataType) {
        // getDataTypeScale is called twice, so both calls must give the same value; a null scale
        // falls through to the type default.
        if(provider != null && provider.getDataTypeScale() != null) {
            return provider.getDataTypeScale().toString();
        }
        
        return getDefaultScale(dataType);
    }
    
    private String getDefaultScale(DbDataType dataType) {
        // Types without the scale extension give empty text; for example, a type whose default
        // scale is 2 gives "2".
        if (dataType.containsExtension(ScaledDataType.class)) {
            ScaledDataType scaledDataType = dataType.getExtension(ScaledDataType.class);
            return scaledDataType.getDefaultScale().toString();
        }

        return "";
    }
}
