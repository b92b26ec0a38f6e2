/*
 * Defines the array form of the XML type as one shared instance named after the scalar type plus
 * "[]". It uses the array value convertor. Its bind placeholder is the scalar one with "[]"
 * appended.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Xml;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class XmlArray
        extends Xml {

    /**
     * Eagerly created singleton; the private constructor prevents other instances.
     */
    private static final DbDataType instance = new XmlArray();

    public static DbDataType getInstance() { return instance; }

    private XmlArray() {
        // A scalar name N yields N[].
        super(Xml.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        // The scalar placeholder with "[]" added.
        return super.getBindVariableReplacement(precision, scale).concat("[]");
    }
}
