/*
 * Converts values of an integer SQL column type between text and Integer values. Text is parsed to
 * a BigDecimal with parseNumber and narrowed exactly to int, so format errors and range or
 * fraction errors produce different messages. The script, display and editable methods turn null
 * into an empty string, check that the value is an Integer or a Long, and format it as a whole
 * number without reading any scale. Imported text goes through the parent's import path and is
 * re-parsed to an Integer.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorInteger extends SqlDataTypeValueConvertorNumeric {
    public SqlDataTypeValueConvertorInteger(String typeName, ConvertorHelper convertorHelper)
    {
        super(typeName, convertorHelper);
    }       
    
    @Override
    public void checkType (Object value) 
    {
        // Only Integer and Long are accepted; other number types throw.
        if (!(value instanceof Integer) && !(value instanceof Long))
        {
            String expectedType = String.format("%s,%s", Integer.class.getName(), Long.class.getName()); //$NON-NLS-1$
            throw new IncorrectDataTypeConvertorException(value, expectedType, value.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String uiText, ConversionProperties properties) throws DbDataTypeParseException
    {       
        // Null or empty text gives a null value, so an empty cell is not a parse error.
        if (Str.isEmpty(uiText))
            return null;
        
        try
        {
            BigDecimal bigDecimal = parseNumber(uiText);
            // intValueExact rejects fractions and values outside the int range, so 1.5 and
            // 3000000000 both fail, and both are reported with the bounds message.
            return bigDecimal.intValueExact();
        }
        catch(NumberFormatException e)
        {
            // Format errors keep only the parser's message; the cause is not attached.
            throw new DbDataTypeParseException(e.getMessage());
        }
        catch (ArithmeticException e)
        {
            // The bounds shown are the int limits -2147483648 and 2147483647, although checkType
            // also accepts Long values on output.
            throw new DbDataTypeParseException(NLS.bind("Value is out of {0} bounds [{1},{2}]", new Object[]{dataTypeName,
                    String.valueOf(Integer.MIN_VALUE), String.valueOf(Integer.MAX_VALUE)}));
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) 
    {               
        // Null is written to scripts as an empty string here.
        if (value == null)
            return "";
        
        checkType(value);               
        // toString gives plain digits, so 1234567 is written as "1234567", while UI text goes
        // through the formatter instead.
        return value.toString();
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";
        
        checkType(value);
        // No SCALE property is read, because whole numbers need no digit count.
        return getConvertorHelper().getFormatter().formatNumber(value);
    }
    
    @Override
    public String getEditableText(Object value, ConversionProperties properties)
    {
        // An UnknownValue gives an empty string before checkType runs, because it is neither an
        // Integer nor a Long and would be rejected.
        if (value instanceof UnknownValue || value == null)
            return "";
        checkType(value);
        return getConvertorHelper().getFormatter().formatEditableNumber(value);
    }

    @Override
    public Object convertImportedTextToValue(String text, ConversionProperties properties)
            throws Exception {
        Object convertedValue = super.convertImportedTextToValue(text, properties);
        // A null result from the parent, such as for empty text, is returned as null.
        if (convertedValue == null) {
            return null;
        }
        // The parsed value is already an Integer; re-parsing its text gives the same value.
        return Integer.valueOf(convertedValue.toString());
    }
}
