/*
 * String convertor that enforces a maximum length on entered text. When the column declares no
 * length, it falls back to a per-type default. That default is described by DataTypeDefaultLength,
 * which either marks the type as unlimited or supplies a length.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorString;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;

import org.eclipse.osgi.util.NLS;

public class PostgreSqlDataTypeValueConvertorString extends SqlDataTypeValueConvertorString {
    private final DataTypeDefaultLength defaultDataTypeLength;

    public PostgreSqlDataTypeValueConvertorString(String dataTypeName, DataTypeDefaultLength defaultDataTypeLength) {
        super(dataTypeName);
        this.defaultDataTypeLength = defaultDataTypeLength;
    }

    /**
     * Example: with no declared length and a default of 10, an 11-character value throws, while a
     * declared length of 20 lets it pass. When the type is not unlimited, the default length must
     * be non-null for the comparison to work.
     */
    protected void checkLength(String newValue, Long length) throws DbDataTypeParseException {
        Long paramLength = length;
        if (paramLength == null) {
            if (defaultDataTypeLength.isUnlimited()) {
                return;
            } else {
                paramLength = defaultDataTypeLength.getDefaultLength();
            }
        }
        if (newValue.length() > paramLength)
            throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1}) length", getDataTypeName(), paramLength));
    }

    /**
     * Immutable pair. When isUnlimited is true, checkLength never reads the default length.
     */
    public static class DataTypeDefaultLength {
        private final boolean isUnlimited;
        private final Long defaultLength;

        public DataTypeDefaultLength(boolean isUnlimited, Long defaultLength) {
            this.isUnlimited = isUnlimited;
            this.defaultLength = defaultLength;
        }

        public Long getDefaultLength() {
            return defaultLength;
        }

        public boolean isUnlimited() {
            return isUnlimited;
        }
    }
}
