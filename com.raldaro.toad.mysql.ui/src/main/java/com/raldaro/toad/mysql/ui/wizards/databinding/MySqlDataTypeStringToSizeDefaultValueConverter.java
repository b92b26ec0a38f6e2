package com.raldaro.toad.mysql.ui.wizards.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.type.Year;
import com.raldaro.toad.ui.wizards.model.ISizeProvider;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeDefaultValueConverter;

/**
 * Data binding converter for Data type model to Precision/Scale value.<br>
 * <br>
 * This converter eat source Data type model and will try to find default value for Precision/Scale.<br>
 * If default value is not found <tt>null</tt> will be returned.
 */
public class MySqlDataTypeStringToSizeDefaultValueConverter extends DataTypeStringToSizeDefaultValueConverter {
    
    /**
     * Create new converter for given connector.
     * 
     * @param connectorModel
     *            connector model. Can't be <tt>null</tt>.
     * @param sizeProvider
     *            size provider. Can't be <tt>null</tt>.
     */
    public MySqlDataTypeStringToSizeDefaultValueConverter(IConnector connectorModel, ISizeProvider sizeProvider) {
        // Connector and size provider are passed unchanged to the base converter.
        super(connectorModel, sizeProvider);
    }
    
    
    /**
     * Return {@link String} value which represents Precision/Scale value for given data type model.
     * 
     * @param dataTypeModel
     *            data type model. Can't be <tt>null</tt>.
     * @return {@link String} default value for Precision/Scale.<br>
     *         <tt>null</tt> if default value is not found.
     */
    @Override
    protected String getParameterDefaultValue(DbDataType dataTypeModel) {
        // YEAR gets an empty default instead of the base class value, so no Precision/Scale
        // default is shown for it; empty is not the same as null, which means no default was
        // found.
        if (Year.getInstance().equals(dataTypeModel)) {
            return "";
        }
        
        return super.getParameterDefaultValue(dataTypeModel);
    }
}
