package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorBigDecimal extends SqlDataTypeValueConvertorNumeric 
{
    public SqlDataTypeValueConvertorBigDecimal(String dataTypeName, ConvertorHelper convertorHelper)
    {
        super(dataTypeName, convertorHelper);
    }

    @Override
    public void checkType (Object value)
    {
        // Only these five boxed types pass; any other type, such as Short or BigInteger, throws
        // IncorrectDataTypeConvertorException.
        if (!(value instanceof BigDecimal) && !( value instanceof Float) && 
                !(value instanceof Double) && !(value instanceof Long) && !(value instanceof Integer))
        {
            String expectedType = String.format("%s,%s,%s,%s,%s", BigDecimal.class.getName(), Float.class.getName(), //$NON-NLS-1$
                    Double.class.getName(), Long.class.getName(), Integer.class.getName()); //$NON-NLS-1$
            throw new IncorrectDataTypeConvertorException(value, expectedType, value.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String uiText, ConversionProperties properties) throws DbDataTypeParseException
    {
        // Text that Str.isEmpty reports as empty yields null instead of a parse error.
        if (Str.isEmpty(uiText))
            return null;
        
        try 
        {
            BigDecimal parsedNumber = parseNumber(uiText);
            checkPrecisionAndScale(parsedNumber, properties);

            return parsedNumber;
        } 
        catch (NumberFormatException e) 
        {
            // Wrapping keeps the declared exception type, so callers handle a single parse failure
            // type.
            throw new DbDataTypeParseException(e);
        }
    }

    protected void checkPrecisionAndScale(BigDecimal number, ConversionProperties properties)
            throws DbDataTypeParseException 
    {
        // Both properties must be stored as Long for these casts to work; a missing property skips
        // its check.
        Long precision = (Long) properties.getProperty(ConversionProperty.PRECISION);
        Long scale = (Long) properties.getProperty(ConversionProperty.SCALE);
        
        // For NUMERIC(5,2), 123.45 passes; 123.456 fails, since its precision 6 exceeds 5; 12.345
        // fails, since its scale 3 exceeds 2.
        if (checkPrecision(number, precision) || checkScale(number, scale))
        	throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1},{2}) range",
        	        new Object[]{dataTypeName, precision, scale}));
    }

	/**
	 * Returns true when the value is out of range, that is, when it has more significant digits
	 * than allowed; for example, 0.001 has precision 1.
	 */
	private boolean checkPrecision(BigDecimal number, Long precision) {
		if (precision != null && number.precision() > precision.longValue())
        	return true;
		return false;
	}
    
    /**
     * Returns true when the value has more fraction digits than allowed; a negative scale, such as
     * 1E+3 with scale -3, never exceeds a non-negative limit.
     */
    private boolean checkScale(BigDecimal number, Long scale) {
    	if (scale != null && number.scale() > scale.longValue())        	
        	return true;
		return false;
	}

	@Override
    public String convertValueToScript(Object value, ConversionProperties properties)
    {
        // Here a null value gives empty script text, not the NULL keyword used by the base class.
        if (value == null)
            return "";

        checkType(value);
        // Script text is plain toString with no locale formatting, so the decimal point is always
        // '.'.
        return value.toString();
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";

        checkType(value);
        ConvertorHelper convertorHelper = getConvertorHelper();
        // SCALE is read as a Number here, so any numeric property type works for display.
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);

        // With SCALE 2, the value 12.5 is formatted with 2 fraction digits; with no SCALE it keeps
        // its own scale of 1.
        if (value instanceof BigDecimal)
        {       
            return convertorHelper.getFormatter().formatFloatingNumber(value,
                    scale != null && scale.intValue() > 0 ? scale.intValue() : ((BigDecimal) value).scale());
        }
        
        if (scale != null && scale.intValue() > 0)
    		return convertorHelper.getFormatter().formatFloatingNumber(value, scale.intValue());
    	
        // Going through the decimal string makes the value's own digits set the count: Double 0.25
        // becomes "0.25" with scale 2, and Integer 42 gets scale 0.
        BigDecimal val = new BigDecimal(value.toString());
        return convertorHelper.getFormatter().formatFloatingNumber(val, val.scale());        
    }

    @Override
    public String convertValueToPreview(Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";

        checkType(value);
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);
        ConvertorHelper convertorHelper = getConvertorHelper();
        if (value instanceof BigDecimal) {
            // Every branch calls the same formatter overload with false; only values that are not
            // BigDecimal and have no positive SCALE are first converted to BigDecimal.
            return convertorHelper.getFormatter().formatFloatingNumber(value, false);
        }
        if (scale != null && scale.intValue() > 0) {
    		return convertorHelper.getFormatter().formatFloatingNumber(value, false);
    	}
        BigDecimal val = new BigDecimal(value.toString());
        return convertorHelper.getFormatter().formatFloatingNumber(val, false);
    }
    
    @Override
    public String getEditableText(Object value, ConversionProperties properties)
    {
        if (value instanceof UnknownValue || value == null)
            return "";

        checkType(value);
        
        Number scale = (Number) properties.getProperty(ConversionProperty.SCALE);
        ConvertorHelper convertorHelper = getConvertorHelper();
        
        if (value instanceof BigDecimal) {
            // Uses the same digit-count rule as convertValueToUIText, but with the editable
            // formatter.
            return convertorHelper.getFormatter().formatEditableFloatingNumber(value,
                    scale != null && scale.intValue() > 0 ? scale.intValue() : ((BigDecimal) value).scale());
        }
        if (scale != null && scale.intValue() > 0) {
            return convertorHelper.getFormatter().formatEditableFloatingNumber(value, scale.intValue());
    	}
        BigDecimal val = new BigDecimal(value.toString());
        return convertorHelper.getFormatter().formatEditableFloatingNumber(val, val.scale());
    }    

    @Override
    public Object convertImportedTextToValue(String text, ConversionProperties properties) throws Exception
    {
        // The import symbols fall back to the preference separators when the properties do not set
        // them.
        String digitGroupingSymbol = properties.getProperty(
                ConversionProperty.DIGIT_GROUPING_SYMBOL,
                EdgePreferences.getInstance().getNumberGroupingSeparator());
        
        String decimalSymbol = properties.getProperty(ConversionProperty.DECIMAL_SYMBOL, EdgePreferences.getInstance().getNumberDecimalSeparator());
        
        String textResult = ConvertorHelper.getInstance().
                removeGroupingSeparators(text, digitGroupingSymbol);
            
        // Grouping symbols are removed before the decimal symbol is mapped; otherwise, when the
        // preference decimal separator equals the import grouping symbol, the mapped decimal point
        // would be stripped as well. With import decimal ',' and preference '.', "1234,5" becomes
        // "1234.5".
        textResult = textResult.replace(decimalSymbol, EdgePreferences.getInstance().getNumberDecimalSeparator());
        
        return convertTextToValue(textResult, properties);
    }
}
