package com.raldaro.toad.maria.core.loader;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.core.loader.MySqlColumnDetailListLoader;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.MySqlDefaultValue;

/**
 * Column detail loader for MariaDB 10.2 and later, where the default value is read from the
 * column's own default expression instead of the inherited handling.
 */
public class MariaColumnDetailListLoader102 extends MySqlColumnDetailListLoader {
    /**
     * Process the default value of the column.
     *
     * Returns the unquoted literal of the default value expression,
     * or null when there is no default value or it is the "null" expression.
     */
    String processDefaultValue(IMySqlColumn column) {
        IDefaultValue defaultValue = column.getDefaultValue();
        // A null default object and the literal expression "null" in any letter case both mean no
        // default, so neither yields a value.
        if (defaultValue != null && !defaultValue.getExpression().equalsIgnoreCase("null")) {
            return MySqlTextHelper.getInstance().makeUnquotedLiteral(defaultValue.getExpression());
        }
        return null;
    }

    /**
     * For version 10.2.7 and greater use a new method to process the default value of the column.
     */
    @Override
    protected MySqlDefaultValue createDefaultValue(IMySqlColumn column, Object rowSource) {
        // Version gate: servers at 10.2.7 or newer take the expression path, older ones keep the
        // inherited behaviour.
        if (column.getConnector().getVersion().compareTo(new Version(10, 2 ,7 )) >= 0) {
            String newDefValue = processDefaultValue(column);
            // Returning null here means the column ends up with no default value object at all.
            if (newDefValue == null) {
                return null;
            }
            return new MySqlDefaultValue(column, newDefValue, column.getConnector());
        }
        else return super.createDefaultValue(column, rowSource);
    }
}
