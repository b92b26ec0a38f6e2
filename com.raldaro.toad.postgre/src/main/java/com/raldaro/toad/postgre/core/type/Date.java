/*
 * Describes the DATE type as one shared instance with the JDBC DATE code and extensions for
 * ordering, uniqueness, right alignment and date-time handling. It adds a date convertor built
 * from the shared ConvertorHelper and a bind marker cast to DATE.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorDate;

public class Date extends PgSqlDataType {

    private static final DbDataType instance = new Date ("DATE");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Date (final String dataTypeName) {
        super (dataTypeName);

        this.javaSqlTypesCode = java.sql.Types.DATE;

        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
        this.addExtension (new RightAlignedDataType ());
        this.addExtension (new DateTimeDataType ());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        // A new convertor object is built on each call, but every one is given the same
        // ConvertorHelper instance.
        return new SqlDataTypeValueConvertorDate (ConvertorHelper.getInstance ());
    }

    /**
     * Length and scale do not affect the marker; ?::DATE casts the bound value to a date inside
     * the statement.
     */
    public String getBindVariableReplacement (final Long length, final Long scale) {
        return "?::DATE";
    }
}
