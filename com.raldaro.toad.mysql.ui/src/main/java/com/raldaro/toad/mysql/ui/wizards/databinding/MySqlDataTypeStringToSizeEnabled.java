package com.raldaro.toad.mysql.ui.wizards.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.type.Year;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeEnabled;

/**
 * Data binding converter from Data type model to Precision/Scale ENABLED state.<br>
 * <br>
 * This converter eat source Data type model and will return <code>true</code> if Precision/Scale is enables for given Data type model.<br>
 * <code>False</code> will be returned if Precision/Scale is disabled for given Data type model.
 */
public class MySqlDataTypeStringToSizeEnabled extends DataTypeStringToSizeEnabled {
    
    /**
     * Create new converter for given connector.
     * 
     * @param connectorModel
     *            connector model. Can't be <tt>null</tt>.
     */
    public MySqlDataTypeStringToSizeEnabled(IConnector connectorModel) {
        super(connectorModel);
    }
    
    
    /**
     * Return {@link Boolean} value which signalize if Precision/Scale is enabled for given data type model.
     * 
     * @param dataTypeModel
     *            Data type model. Can't be <tt>null</tt>.
     * @return {@link Boolean} result.
     */
    @Override
    protected Boolean isParameterEnabled(DbDataType dataTypeModel) {
        // YEAR size is disabled only on servers newer than 5.7.4; older servers fall through to
        // the base rule.
        if (Year.getInstance().equals(dataTypeModel) && isMySql575orAbove()) {
            return Boolean.FALSE;
        }
        return super.isParameterEnabled(dataTypeModel);
    }
    
    
    private boolean isMySql575orAbove() {
        // isHigher is strict, so 5.7.4 itself counts as below and 5.7.5 is the first version that
        // matches.
        return getConnector().getVersion().isHigher(new Version(5, 7, 4));
    }
}
