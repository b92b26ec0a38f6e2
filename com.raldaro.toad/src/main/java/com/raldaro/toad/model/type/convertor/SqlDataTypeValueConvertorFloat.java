/*
 * Converts values of a single-precision SQL column type between text forms and Float values, in
 * the same way as the Double convertor but with float bounds. Parsing yields a BigDecimal from
 * parseNumber, which is checked with isWithinFloatBounds and then narrowed with floatValue. Each
 * output method turns null into an empty string, calls checkType, and reads the SCALE property to
 * choose between the value's own digits and a fixed digit count. All formatting goes through the
 * helper returned by getConvertorHelper. Imported text is handled by the parent and then converted
 * back to a Float.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorFloat  extends SqlDataTypeValueConvertorNumeric 
{
    public SqlDataTypeValueConvertorFloat(String dbDataType, ConvertorHelper convertorHelper)
    {
        super(dbDataType, convertorHelper);
    }

    @Override
    public void checkType (Object value)
    {
        // Double and BigDecimal also pass, so the output methods accept values that are already
        // held in wider types.
        if (!(value instanceof Float) && !(value instanceof Double) && !(value instanceof BigDecimal))
        {
            String expectedType = String.format("%s,%s,%s", Float.class.getName(), Double.class.getName(), BigDecimal.class.getName()); //$NON-NLS-1$
            throw new IncorrectDataTypeConvertorException(value, expectedType, value.getClass().getName());
        }
    }
    
    @Override
    public Object convertTextToValue(String uiText, ConversionProperties properties) throws DbDataTypeParseException
    {
        // Null or empty text gives a null value instead of a parse error.
        if (Str.isEmpty(uiText))
            return null;
        
        try
        {
            // Parsing as BigDecimal first allows a range check before narrowing to float.
            BigDecimal bigDecimal = parseNumber(uiText);
            
            // floatValue rounds to the nearest float, so digits beyond float precision are lost
            // even when the bounds check passes.
            if (isWithinFloatBounds(bigDecimal))
                return bigDecimal.floatValue();

            // The message lists the maximum before the minimum, the reverse of the Double message.
            throw new DbDataTypeParseException(
                    NLS.bind("Value is out of {0} bounds [{1},{2}]",
                            new Object[]{dataTypeName, FLOAT_MAX_STRING, FLOAT_MIN_STRING}));
        }
        catch (ArithmeticException | NumberFormatException e)
        {
            // Only the exception message is kept; the cause is not attached.
            throw new DbDataTypeParseException(e.getMessage());
        }
    }
        
    @Override
    public String convertValueToScript(Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";
        checkType(value);
        // toString gives Java float notation, for example "1.5" for 1.5f and "1.0E10" for large
        // values.
        return value.toString();
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";
        
        checkType(value);
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);
        
        if (scale == null || scale.intValue() == 0)    
        {
            // Float.toString of 2.25f gives "2.25", so the BigDecimal has scale 2 and two decimals
            // are shown.
            BigDecimal val = new BigDecimal(value.toString());
            return getConvertorHelper().getFormatter().formatFloatingNumber(val, val.scale());
        }
                
        // With a non-zero scale such as 2, the unconverted value is passed with that digit count.
        return getConvertorHelper().getFormatter().formatFloatingNumber(value, scale.intValue());
    }
    
    @Override
    public String convertValueToPreview(Object value, ConversionProperties properties) {
    	if (value == null) {
	        return "";
	    }
	    checkType(value);
	    // The cast requires SCALE to be a Long, while the other methods read it as any Number.
	    Long scale = (Long) properties.getProperty(ConversionProperty.SCALE);
	    
        // Preview passes false instead of a digit count, so the scale only decides whether the
        // value is rebuilt from its text first.
        if (scale == null || scale.intValue() == 0)    
        {
            BigDecimal val = new BigDecimal(value.toString());
            return getConvertorHelper().getFormatter().formatFloatingNumber(val, false);
        }
                
        return getConvertorHelper().getFormatter().formatFloatingNumber(value, false);
    }
    
    @Override
    public String getEditableText(Object value, ConversionProperties properties)
    {
        if (value instanceof UnknownValue || value == null)
            return "";
        
        checkType(value);
        // Rebuilding the value from its text avoids binary float digits. For example, 0.1f gives
        // 0.1 with scale 1.
        BigDecimal val = new BigDecimal(value.toString());            
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);
        
        // A missing or zero scale uses the rebuilt value's own scale; otherwise SCALE sets the
        // digit count.
        if (scale == null || scale.intValue() == 0)
            return getConvertorHelper().getFormatter().formatEditableFloatingNumber(val, val.scale());
        return getConvertorHelper().getFormatter().formatEditableFloatingNumber(val, scale.intValue());           
    }

    @Override
    public Object convertImportedTextToValue(String text, ConversionProperties properties)
            throws Exception {
        // The parent returns a Float, which is re-parsed from its text to stay a Float.
        Object convertedValue = super.convertImportedTextToValue(text, properties);
        
        // A null result from the parent, such as for empty text, is returned as null.
        if (convertedValue == null) {
            return null;
        }
        return Float.valueOf(convertedValue.toString());    
    }
}
