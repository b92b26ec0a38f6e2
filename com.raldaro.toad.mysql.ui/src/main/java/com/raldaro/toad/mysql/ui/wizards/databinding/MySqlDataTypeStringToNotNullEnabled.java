package com.raldaro.toad.mysql.ui.wizards.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.type.Serial;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;

/**
 * Data binding converter from Data type model to Precision/NOT NULL ENABLED state.<br>
 * <br>
 * This converter eat source Data type model and will return <code>true</code> if Not null is enables for given Data type model.<br>
 * <code>False</code> will be returned if Precision/NOT NULL is disabled for given Data type model.
 */
public class MySqlDataTypeStringToNotNullEnabled extends DataTypeStringToNotNullEnabled {
    
    /**
     * Create new converter for given connector.
     * 
     * @param connectorModel
     *            connector model. Can't be <tt>null</tt>.
     */
    public MySqlDataTypeStringToNotNullEnabled(IConnector connectorModel) {
        // The connector is handed to the base converter, which uses it for the platform specific
        // rules.
        super(connectorModel);
    }
    
    
    /**
     * Return {@link Boolean} value which signalize if Precision/NOT NULL is enabled for given data type model.
     * 
     * @param dataTypeModel
     *            Data type model. Can't be <tt>null</tt>.
     * @return {@link Boolean} result.
     */
    @Override
    public Boolean isParameterEnabled(DbDataType dataTypeModel) {
        // SERIAL always gets the NOT NULL option disabled, whatever the base class would say for
        // it.
        if (Serial.getInstance().equals(dataTypeModel)) {
            return Boolean.FALSE;
        }
        return super.isParameterEnabled(dataTypeModel);
    }
}
