/*
 * Converts between text and values for a double-precision type, building on the floating-point
 * base convertor and the shared ConvertorHelper. Parsing turns empty text into null and maps
 * special spellings such as nan or INFINITY to Float values. Any other text becomes a BigDecimal
 * checked against double bounds. Script output is the value's toString, preview goes through the
 * helper's formatter, and imported text becomes a Double after the inherited import conversion.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class PostgreSqlDataTypeValueConvertorDouble extends PostgreSqlDataTypeValueConvertorFloatingPoint {

    public PostgreSqlDataTypeValueConvertorDouble(String dataTypeName) {
        // Uses the shared ConvertorHelper singleton, which supplies the formatter for previews.
        super(dataTypeName, ConvertorHelper.getInstance());
    }

    @Override
    public void checkType(Object object) {
        // Float, Double and BigDecimal are accepted because parsing returns Float for special
        // values and BigDecimal otherwise.
        if (!(object instanceof Float) && !(object instanceof Double) && !(object instanceof BigDecimal)) {
            throw new IncorrectDataTypeConvertorException(object, String.format("%s,%s,%s",
                    Float.class.getName(), Double.class.getName(), BigDecimal.class.getName()), object.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String value, ConversionProperties customProperties) throws DbDataTypeParseException {
        // Empty input yields null before any number parsing.
        if (Str.isEmpty(value)) {
            return null;
        }
        try {
            FloatingPointSpecialValue extraValue = new FloatingPointSpecialValue(value);
            if (extraValue.isSpecial()) {
                // The normalized spelling is always one that Float.valueOf accepts. For example,
                // input nan becomes the Float NaN, and -INFINITY becomes the Float negative
                // infinity.
                return Float.valueOf(extraValue.getNormalized());
            }
            BigDecimal result = parseNumber(value);
            // The range check runs on the exact BigDecimal, so values beyond double range are
            // rejected instead of silently becoming infinite.
            if (!isWithinDoubleBounds(result)) {
                throw new DbDataTypeParseException(NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[] { dataTypeName,
                        DOUBLE_MIN_STRING, DOUBLE_MAX_STRING }));
            }
            // The value is rebuilt from toPlainString so the result has no exponent form. For
            // example, 1E+3 becomes 1000 with scale 0.
            return new BigDecimal(result.toPlainString());
        } catch (ArithmeticException | NumberFormatException exception) {
            // Both exception types are logged at debug level and rethrown as a parse exception
            // with a fixed message, so callers deal with one error type.
            Logger.getLogger(getClass()).debug("Unparseable Number detected", exception);
            throw new DbDataTypeParseException("Unparseable Number detected");
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties customProperties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        // The toString form is used as is. For example, Double 1.0E10 gives 1.0E10, and BigDecimal
        // 1000 gives 1000.
        return value.toString();
    }

    @Override
    public String convertValueToPreview(Object value, ConversionProperties customProperties) {
        if (value == null) {
            return "";
        }
        checkType(value);

        // The scale property is read as a Number and may be absent.
        Number scale = (Number) customProperties.getProperty(ConversionProperty.SCALE);

        // With a non-zero scale, or for a special value (NaN, Infinity, -Infinity), the value is
        // formatted as is; otherwise it goes through BigDecimal to avoid exponent notation.
        if (((scale != null) && (scale.intValue() != 0)) || isSpecialValue(value)) {
            return getConvertorHelper().getFormatter().formatFloatingNumber(value, false);
        }
        // For example, Double 1.0E-5 is read as BigDecimal 0.000010 before formatting.
        return getConvertorHelper().getFormatter()
                .formatFloatingNumber(new BigDecimal(value.toString()), false);
    }

    @Override
    public Object convertImportedTextToValue(String value, ConversionProperties customProperties) throws Exception {
        Object convertTextToValue = super.convertImportedTextToValue(value, customProperties);
        // A null result from the inherited conversion is passed through.
        if (convertTextToValue == null) {
            return null;
        }
        // Double.valueOf is applied to the string form. A BigDecimal with more digits than a
        // double holds is rounded, and a special Float such as NaN reads back as Double NaN.
        return Double.valueOf(convertTextToValue.toString());
    }
}
