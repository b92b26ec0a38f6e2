/*
 * Converts between user-entered text and Long values for a 64-bit integer column type, and renders
 * such values as script or display text. Text is parsed by the inherited parseNumber into a
 * BigDecimal and then narrowed exactly to long. Display and editable text come from the shared
 * helper's formatter, while script text is the bare number. Each formatting method runs checkType
 * first, so any value other than Long or BigInteger throws IncorrectDataTypeConvertorException.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorLong extends SqlDataTypeValueConvertorNumeric {

    private static final String LONG_MAX = String.valueOf(Long.MAX_VALUE);
    private static final String LONG_MIN = String.valueOf(Long.MIN_VALUE);

    public SqlDataTypeValueConvertorLong(String dataTypeName, ConvertorHelper convertorHelper) {
        super(dataTypeName, convertorHelper);
    }

    @Override
    public void checkType(Object value) {
        // convertTextToValue only ever returns Long, but BigInteger values are also accepted, so
        // both can be formatted by the methods below.
        if (!(value instanceof Long) && !(value instanceof BigInteger)) {
            String expectedType = String.format("%s,%s", Long.class.getName(), BigInteger.class.getName());
            throw new IncorrectDataTypeConvertorException(value, expectedType, value.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String uiString, ConversionProperties properties) throws DbDataTypeParseException {
        if (Str.isEmpty(uiString)) {
            return null;
        }

        // longValueExact throws ArithmeticException for a nonzero fraction as well as for a value
        // outside the long range, for example 9223372036854775808, which is one past LONG_MAX;
        // both cases end in the bounds message.
        try {
            BigDecimal bigDecimal = parseNumber(uiString);
            return bigDecimal.longValueExact();
        }
        catch (NumberFormatException e) {
            throw new DbDataTypeParseException("Unparseable Number detected");
        }
        catch (ArithmeticException e) {
            throw new DbDataTypeParseException(NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] { dataTypeName, LONG_MIN, LONG_MAX }));
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        // Null gives an empty script text rather than NULL, and non-null values are written
        // unquoted through toString.
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        return value.toString();
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        return getConvertorHelper().getFormatter().formatNumber(value);
    }

    @Override
    public String getEditableText(Object value, ConversionProperties properties) {
        // An UnknownValue is edited as empty text, like null, and never reaches checkType.
        if (value instanceof UnknownValue || value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        return getConvertorHelper().getFormatter().formatEditableNumber(value);
    }
}
