/*
 * Converts typed text to Short for a 16-bit integer column, keeping the rest of its behaviour from
 * the integer convertor. Text is parsed into a BigDecimal by the inherited parseNumber and then
 * narrowed exactly to short. checkType accepts Integer as well as Short.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorSmallint extends SqlDataTypeValueConvertorInteger {

    private static final String SHORT_MAX = String.valueOf(Short.MAX_VALUE);
    private static final String SHORT_MIN = String.valueOf(Short.MIN_VALUE);

    public SqlDataTypeValueConvertorSmallint(String dataTypeName, ConvertorHelper convertorHelper) {
        super(dataTypeName, convertorHelper);
    }

    @Override
    public void checkType(Object value) {
        // Integer is accepted alongside the Short that convertTextToValue produces, so values of
        // either type pass the inherited formatting methods.
        if (!(value instanceof Short) && !(value instanceof Integer)) {
            String expectedType = String.format("%s,%s", Short.class.getName(), Integer.class.getName());
            throw new IncorrectDataTypeConvertorException(value, expectedType, value.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String uiString, ConversionProperties properties) throws DbDataTypeParseException {
        if (Str.isEmpty(uiString)) {
            return null;
        }

        try {
            BigDecimal bigDecimal = parseNumber(uiString);
            // shortValueExact throws ArithmeticException outside [-32768, 32767] or for a nonzero
            // fraction. For example, 40000 ends in the bounds message, while 1,2 fails the parse
            // patterns and gives the unparseable message.
            return bigDecimal.shortValueExact();
        }
        catch (NumberFormatException e) {
            throw new DbDataTypeParseException("Unparseable Number detected");
        }
        catch (ArithmeticException e) {
            throw new DbDataTypeParseException(NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] { dataTypeName, SHORT_MIN, SHORT_MAX }));
        }
    }

}
