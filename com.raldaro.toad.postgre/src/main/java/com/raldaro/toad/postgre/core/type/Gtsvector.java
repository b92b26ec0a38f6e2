/*
 * Describes the GTSVECTOR type as one shared instance that adds only an ordering extension and
 * uses a default convertor with editing and expression conversion turned off.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorDefault;

public class Gtsvector extends PgSqlDataType {

    private static final DbDataType instance = new Gtsvector ("GTSVECTOR");

    protected Gtsvector (final String dataTypeName) {
        super (dataTypeName);

        this.addExtension (new OrderingDataType ());
    }

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        final SqlDataTypeValueConvertorDefault valueConvertor = new SqlDataTypeValueConvertorDefault ();

        // Both flags are cleared before the convertor is returned, so values of this type are
        // marked neither editable nor convertible to a database expression.
        valueConvertor.setCanEdit (false);
        valueConvertor.setCanConvertToDbExpression (false);

        return valueConvertor;
    }
}
