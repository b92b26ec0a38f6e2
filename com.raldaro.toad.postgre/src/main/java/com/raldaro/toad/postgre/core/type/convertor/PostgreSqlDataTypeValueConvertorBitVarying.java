/*
 * Parses text for bit-string types. Empty text gives null; otherwise the text must be made only of
 * 0 and 1 and fit the length from the PRECISION property. The type name appears in error messages,
 * and the default size replaces a precision of zero. Subclasses override checkLength to change the
 * length rule while keeping the rest of the parse.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class PostgreSqlDataTypeValueConvertorBitVarying extends PgSqlDataTypeValueConvertor {

    /**
     * At least one character, each 0 or 1. With matches() the whole string must fit, so 10a or an
     * empty string fails.
     */
    private static final Pattern ONES_ZEROS_PATTERN = Pattern.compile("[01]+");
    private final Long defaultSize;
    private final String dataTypeName;

    public PostgreSqlDataTypeValueConvertorBitVarying(String dataTypeName, Long defaultSize) {
        this.dataTypeName = dataTypeName;
        this.defaultSize = defaultSize;
    }

    @Override
    public Object convertTextToValue(String value, ConversionProperties customProperties) throws DbDataTypeParseException {
        // Only the exact empty string maps to null. Whitespace falls through to the character
        // check and is rejected.
        if ("".equals(value)) {
            return null;
        }
        checkCharacters(value);
        // The PRECISION property is read as a Long. When it is absent, precision stays null and
        // the length is not checked.
        Long precision = (Long) customProperties.getProperty(ConversionProperty.PRECISION);
        // Zero means unspecified and is replaced by defaultSize. For example, precision 0 with a
        // default of 1 makes "10" fail the length check.
        if (precision != null && precision == 0) {
            precision = defaultSize;
        }
        checkLength(value, precision);
        return value;
    }

    void checkCharacters(String value) throws DbDataTypeParseException {
        Matcher matcher = ONES_ZEROS_PATTERN.matcher(value);
        if (!matcher.matches()) {
            throw new DbDataTypeParseException(NLS.bind("Only \'1\' and \'0\' characters are permitted for {0}", dataTypeName));
        }
    }

    protected void checkLength(String value, Long length) throws DbDataTypeParseException {
        if (length == null) {
            return;
        }
        // Shorter or equal values are allowed. With length 3, 101 and 1 pass, but 1010 fails.
        if (length < value.length()) {
            throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1}) length", dataTypeName, length));
        }
    }
}
