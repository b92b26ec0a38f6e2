/*
 * Defines the hardware address array type as one shared instance. It takes the base name plus
 * "[]", carries an array extension, and derives its placeholder from the base.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Macaddr;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class MacaddrArray extends Macaddr {
    /**
     * Created once during class initialization and returned by getInstance.
     */
    private static final DbDataType instance = new MacaddrArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * A base name "m" becomes "m[]". The extension is added after super returns.
     */
    private MacaddrArray() {
        super(Macaddr.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The base placeholder "q" for the given length and precision comes back as "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
