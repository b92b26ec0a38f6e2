/*
 * Converts database values to and from script text, UI text, editable text, preview text and bind
 * parameters, and compares values. In this base class most conversions are pass-throughs: parsed
 * text stays a String and values are rendered with toString. checkType is called before toString
 * in the script and UI paths, so a subclass that overrides it can reject values of the wrong type.
 * compare relies on convertValueToScript, so overriding the script form also changes equality.
 * Both flags default to true and are changed through the final setters.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.adapter.IDriverWrapper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.UnknownValue;

import java.util.Objects;

/**
 * DbDataTypeValueConvertor is the base for all subclasses about data conversion.
 */
public class DbDataTypeValueConvertor 
{
    /**
     * Script text for a null value, so a missing value is written as the SQL keyword and not as an
     * empty string.
     */
    public static final String NULL = "NULL"; //$NON-NLS-1$
    protected static final String BINARY = "{binary}";    
    protected boolean canConvertToDbExpression;
    protected boolean canEditValue = true;

    public DbDataTypeValueConvertor ()
    {
        canConvertToDbExpression = true; 
    }

    public final boolean canConvertToDbExpression()
    {
        return canConvertToDbExpression;
    }
    
    public final boolean canEditValue()
    {
        return canEditValue;
    }    
    
    /**
     * Hook called by convertValueToScript and convertValueToUIText before toString; the base
     * accepts any value, and subclasses throw to reject it.
     */
    public void checkType (Object value)
    {
        // All datatype are allowed
    }
    
	/**
	 * Two values are equal when their script text matches, so two nulls are equal ("NULL" both),
	 * and in this base class Integer 1 and String "1" are equal because both render as "1".
	 */
	public boolean compare(Object value1, Object value2, ConversionProperties properties)
	{
        String textValue1 = convertValueToScript(value1, properties);
        String textValue2 = convertValueToScript(value2, properties);
        return Objects.equals(textValue1, textValue2);
	}
	
    public String convertDbTextToUiText (String dbText)
    {
        return dbText;
    }

    /**
     * Imported text is parsed the same way as UI text unless a subclass overrides this.
     */
    public Object convertImportedTextToValue(String text, ConversionProperties properties) throws Exception
    {
        return convertTextToValue(text, properties);
    }
    
    /**
     * Null text gives null; any other text comes back as the same String value, with no parsing.
     */
    public Object convertTextToValue ( String uiText, ConversionProperties properties) throws DbDataTypeParseException
    {
        if (uiText == null)
            return null;
        
        return String.valueOf(uiText);
    }        

    public Object convertValueToBindParameters(Object value, ConversionProperties properties)
    {
        return value;
    }    
    
    /**
     * Preview text defaults to the UI text.
     */
    public String convertValueToPreview(Object value, ConversionProperties properties)
    {
        return convertValueToUIText(value, properties);
    }
    
    public String convertValueToScript ( Object value, ConversionProperties properties)
    {
        if (value == null)
            return NULL;

        checkType(value);
        return value.toString();
    }
    
    /**
     * Unlike the script form, a null value shows as an empty string.
     */
    public String convertValueToUIText ( Object value, ConversionProperties properties)
    {
        if (value == null)
            return "";

        checkType(value);
        return value.toString();
    }
    
    /**
     * The DRIVER_WRAPPER property must hold an IDriverWrapper, otherwise the cast throws
     * ClassCastException; properties must not be null.
     */
    protected IDriverWrapper getDriverWrapper (ConversionProperties properties)
    {
        return (IDriverWrapper) properties.getProperty(ConversionProperty.DRIVER_WRAPPER);
    }

    /**
     * Returns the text used for editing a value; unknown and null values give an empty string.
     */
    public String getEditableText (Object object, ConversionProperties properties)
    {
        if (object instanceof UnknownValue || object == null)
            return "";
        
        return convertValueToUIText(object, properties);
    }
    
    public final void setCanConvertToDbExpression(boolean canConvertToDbExpression)
    {
        this.canConvertToDbExpression = canConvertToDbExpression;
    }
    
    public final void setCanEdit(boolean canEdit)
    {
        this.canEditValue = canEdit;
    }
}
