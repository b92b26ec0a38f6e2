/*
 * Creates the MySQL parameter objects that the routine parameter interaction adds, filled in from
 * the connection's default data type.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutineParameter;
import com.raldaro.toad.ui.wizards.RoutineParametersUserInteraction;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;

/**
 * Abstract; the procedure page uses an anonymous subclass that supplies the properties dialog and
 * the parent shell.
 */
public abstract class MySqlParametersUserInteraction extends RoutineParametersUserInteraction {
    /**
     * Creation of the custom parameter for MySQL
     */
    @Override
    protected WRoutineParameter createRoutineParameter(IConnector connector) {
        WMySqlRoutineParameter result = new WMySqlRoutineParameter();
        DbDataType defaultDataType = connector.getDataTypeHelper().getDefaultDataType();
        result.setDataType(defaultDataType.getName());
        // Size and scale are set only when the default type has the matching extension; otherwise
        // they keep the values a new WMySqlRoutineParameter starts with.
        if (defaultDataType.containsExtension(SizedDataType.class)) {
            SizedDataType sizedDataType = defaultDataType.getExtension(SizedDataType.class);
            result.setDataTypeSize(sizedDataType.getDefaultSize());
        }
        if (defaultDataType.containsExtension(ScaledDataType.class)) {
            ScaledDataType scaledDataType = defaultDataType.getExtension(ScaledDataType.class);
            result.setDataTypeScale(scaledDataType.getDefaultScale());
        }
        return result;
    }

}
