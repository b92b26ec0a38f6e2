/*
 * Reuses the default conversion, but marks values as neither editable nor convertible to database
 * expressions.
 */
package com.raldaro.toad.postgre.core.type.convertor;

public class SqlDataTypeValueConvertorTxidSnapshot extends SqlDataTypeValueConvertorDefault {

    public SqlDataTypeValueConvertorTxidSnapshot() {
        canEditValue = false;
        canConvertToDbExpression = false;
    }
}
