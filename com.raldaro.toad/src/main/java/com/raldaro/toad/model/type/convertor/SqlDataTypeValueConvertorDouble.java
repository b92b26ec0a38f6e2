/*
 * Converts values of a double-precision SQL column type between UI text, script text, preview,
 * editable text and imported text, producing Double values. Text is parsed into a BigDecimal with
 * the inherited parseNumber, checked against the double bounds and narrowed with doubleValue. Each
 * output method turns null into an empty string and then calls checkType. The display methods read
 * the SCALE property: a missing or zero scale keeps the value's own digits by rebuilding it as a
 * BigDecimal from its toString, and any other scale is handed to the formatter. Imported text goes
 * through the parent's import path and is then re-parsed to a Double.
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

public class SqlDataTypeValueConvertorDouble  extends SqlDataTypeValueConvertorNumeric 
{
    /**
     * This field is the ConvertorHelper singleton, not the helper passed to the constructor, and
     * it is used for all formatting in this class.
     */
    private final ConvertorHelper convertorHelper = ConvertorHelper.getInstance();

    public SqlDataTypeValueConvertorDouble(String typeName, ConvertorHelper convertorHelper)
    {
        super(typeName, convertorHelper);
    }
            
    /**
     * Float, Double and BigDecimal pass, while Integer and Long are rejected. A null value fails
     * every instanceof test and then reaches value.getClass(), so callers screen out null first.
     */
    @Override
    public void checkType (Object value)
    {
        if (!(value instanceof Float) && !(value instanceof Double) && !(value instanceof BigDecimal))
        {
            String expectedType = String.format("%s,%s,%s", Float.class.getName(), Double.class.getName(), BigDecimal.class.getName()); //$NON-NLS-1$
            throw new IncorrectDataTypeConvertorException(value, expectedType, value.getClass().getName());
        }
    }
    
    @Override
    public Object convertTextToValue(String uiText, ConversionProperties properties) throws DbDataTypeParseException
    {
        // Null or empty input maps to a SQL null value, so clearing a cell is not a parse error.
        if (Str.isEmpty(uiText))
            return null;
        
        try
        {           
			BigDecimal bigDecimal = parseNumber(uiText);
			// Values outside the double range are rejected with a bounds message instead of
			// becoming infinite.
			if (isWithinDoubleBounds(bigDecimal))
			    return bigDecimal.doubleValue();
			// This exception is not one of the caught types, so it leaves the method with its
			// bounds message unchanged.
			throw new DbDataTypeParseException(
					NLS.bind("Value is out of {0} bounds [{1},{2}]",
					        new Object[]{dataTypeName, DOUBLE_MIN_STRING, DOUBLE_MAX_STRING}));
        }
        catch (ArithmeticException | NumberFormatException e)
        {
            // Parse and arithmetic failures are wrapped with the original exception as the cause.
            throw new DbDataTypeParseException(e);
        }
    }        

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties)
    {
        // Null is written to scripts as an empty string. toString then gives Java notation, so a
        // Double of 1.0E10 is written as "1.0E10".
        if (value == null)
            return "";
        checkType(value);
        return value.toString();
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";
        
        checkType(value);
        // Casting to Number lets the SCALE property be stored as an Integer or a Long.
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);
        
        // Without a positive scale, the value's own decimal digits are kept by going through
        // BigDecimal text.
        if (scale == null || scale.intValue() == 0)    
        {
            // Double.toString of 2.5 gives "2.5", so the BigDecimal has scale 1 and one decimal is
            // shown.
            BigDecimal val = new BigDecimal(value.toString());
            return convertorHelper.getFormatter().formatFloatingNumber(val, val.scale());
        }
                
        // With SCALE 2, the unconverted value goes to the formatter with 2 as the digit count.
        return convertorHelper.getFormatter().formatFloatingNumber(value, scale.intValue());        
    }
    
    @Override
    public String convertValueToPreview(Object value, ConversionProperties properties) {
    	if (value == null) {
	        return "";
	    }
	    checkType(value);
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);
	    
        // Preview passes false instead of a digit count, so the scale only decides whether the
        // value is first rebuilt as a BigDecimal.
        if (scale == null || scale.intValue() == 0)    
        {
            BigDecimal val = new BigDecimal(value.toString());
            return convertorHelper.getFormatter().formatFloatingNumber(val, false);
        }
                
        return convertorHelper.getFormatter().formatFloatingNumber(value, false);
    }

    @Override
    public String getEditableText (Object value, ConversionProperties properties)
    {
        if (value instanceof UnknownValue || value == null)
            return "";
        
        checkType(value);
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);

        // The value is always converted to BigDecimal first so editable text does not use
        // floating-point toString forms.
        BigDecimal val = new BigDecimal(value.toString());
        
        // With SCALE 3, the value 2.5 is formatted with 3 digits; otherwise the rebuilt
        // BigDecimal's own scale of 1 is used.
        if (scale == null || scale.intValue() == 0)
            return convertorHelper.getFormatter().formatEditableFloatingNumber(val, val.scale());
                    
        return convertorHelper.getFormatter().formatEditableFloatingNumber(val, scale.intValue());        
    }
    
    @Override
    public Object convertImportedTextToValue(String text, ConversionProperties properties)
            throws Exception {
        // The parent returns a Double; re-parsing its text keeps the result a Double.
        Object convertedValue = super.convertImportedTextToValue(text, properties);
        
        // A null result from the parent, such as for empty text, is passed through without
        // conversion.
        if (convertedValue == null) {
            return null;
        }
        return Double.valueOf(convertedValue.toString());    
    }
}
