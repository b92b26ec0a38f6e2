/*
 * Convertor for fixed-length bit values. It reuses the bit-varying parsing and character check,
 * but requires an exact length and writes strings as bit-string literals.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;

import org.eclipse.osgi.util.NLS;

public class PostgreSqlDataTypeValueConvertorBit extends PostgreSqlDataTypeValueConvertorBitVarying {

    public PostgreSqlDataTypeValueConvertorBit(String dataTypeName, Long defaultLength) {
        super(dataTypeName, defaultLength);
    }

    @Override
    protected void checkLength(String value, Long length) throws DbDataTypeParseException {
        // A null length means no length was given, so the length is not checked.
        if (length == null) {
            return;
        }
        // The length must match exactly. With length 4, 1010 passes while 101 and 10101 fail,
        // whereas the parent enforces only an upper bound.
        if (length != value.length()) {
            throw new DbDataTypeParseException(NLS.bind("BIT value length is shorter or longer than {0}", length));
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties customProperties) {
        if (value instanceof String) {
            // A string such as 1010 becomes B'1010'. Other values go to the parent's script
            // conversion.
            return String.format("B'%s'", value);
        }
        return super.convertValueToScript(value, customProperties);
    }
}
