/*
 * Defines the network address array type as a single shared instance. Its name is the base name
 * plus "[]", and it carries an array extension. Its placeholder is the base placeholder with "[]"
 * appended.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Inet;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class InetArray extends Inet {

    /**
     * The single instance is made during class initialization and returned by getInstance.
     */
    private static final DbDataType instance = new InetArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The base singleton's name, for example "n", becomes "n[]" here.
     */
    private InetArray() {
        super(Inet.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor instead of the base type's convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * Length and precision pass through to the base, and its result "p" comes back as "p[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
