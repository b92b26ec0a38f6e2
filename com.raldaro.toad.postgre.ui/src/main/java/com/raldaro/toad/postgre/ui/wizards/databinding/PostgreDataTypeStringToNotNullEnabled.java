/*
 * Decides whether a data-type parameter is editable in the column wizard, switching it off for
 * PostgreSQL serial types and otherwise following the base rule.
 */
package com.raldaro.toad.postgre.ui.wizards.databinding;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.BigSerial;
import com.raldaro.toad.postgre.core.type.Serial;
import com.raldaro.toad.postgre.core.type.SmallSerial;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;

public class PostgreDataTypeStringToNotNullEnabled extends DataTypeStringToNotNullEnabled {
    
    public PostgreDataTypeStringToNotNullEnabled(IConnector pConnector) {

        super(pConnector);
    }
    
    @Override
    public Boolean isParameterEnabled(DbDataType pObject) {

        Boolean lEnabled = Boolean.TRUE;
        if (isSerialType(pObject))
            lEnabled = Boolean.FALSE;
        else
            lEnabled = super.isParameterEnabled(pObject);
        return lEnabled;
    }

    private boolean isSerialType(DbDataType pObject) {

        // Compares against the singleton instance of each serial type with equals, so only those
        // three types count as serial.
        return Serial.getInstance().equals(pObject) || BigSerial.getInstance().equals(pObject) || SmallSerial.getInstance().equals(pObject);
    }
}
