package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

/**
 * A MySQL function: a routine with a return type, which starts as the connector's default data
 * type.
 */
public class WMySqlFunction extends WMySqlRoutine {

    private String returnType;

    public WMySqlFunction(IConnector connector) {
        super(WDbStoredObject.DbObjectTypes.FUNCTION);
        // The connector must have a data type helper. The name of its default type is the starting
        // return type.
        returnType = connector.getDataTypeHelper().getDefaultDataType().getName();
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        String oldReturnType = this.returnType;
        this.returnType = returnType;
        // Fires with the old and new values, so bound widgets follow the change.
        firePropertyChange("returnType", oldReturnType, returnType);
    }
}
