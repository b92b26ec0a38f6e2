/*
 * Builds the Size Scale column text for one field, resolving its type through the connector's data
 * type helper so size and scale appear only when that type carries the matching extension.
 */
package com.raldaro.toad.ui.detailbrowser.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDataType;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;

public class ColumnsViewerHelper
{

    /**
     * Generates value to be placed in the Size Scale column.
     * 
     * @param field Database field
     * @param connector target database connector
     * @return String value to be displayed on the UI
     */
    public static String getSizeScale(IDataType field, IConnector connector)
    {
        String ret = "";
        IDataTypeHelper th = connector.getDataTypeHelper();

        DbDataType dbt = th.getType(field.getType(), true);

        // A value counts only if the field has it and its resolved type supports it; size 10 and
        // scale 2 on such a type give "10, 2".
        boolean hasSize = field.getSize() != null && dbt.containsExtension(SizedDataType.class);
        boolean hasScale = field.getScale() != null && dbt.containsExtension(ScaledDataType.class);

        // INTEGER yields null, not the empty string.
        if ("INTEGER".equals(field.getDisplayName()))
        {
            return null;
        }

        if (hasSize)
        {
            ret += field.getSize();

            if (hasScale)
            {
                ret += ", " + field.getScale();
            }
        }
        else if (hasScale)
        {
            // A scale without a usable size is shown alone, e.g. "2".
            ret += field.getScale();
        }

        if ("CHAR".equalsIgnoreCase(field.getDisplayName()) ||
            "VARCHAR2".equalsIgnoreCase(field.getDisplayName()))
        {
            // Unit "C" appends " (char)" even to an empty result.
            ret = "C".equalsIgnoreCase(field.getUnit()) ? ret + " (char)" : ret;
        }

        return ret;
    }
}
