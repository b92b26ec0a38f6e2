/*
 * Converts Boolean values to and from text, and proposes true and false completions. Parsing
 * accepts true, t and 1 or false, f and 0, with the letter forms case-insensitive. Script and UI
 * text are Boolean.toString, and a null value gives empty text.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.string.Str;

public class SqlDataTypeValueConvertorBoolean  extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal
{
    /**
     * Boolean.toString gives "true" and "false", which are used for parsing, display and proposals
     * alike.
     */
    private static final String TRUE = Boolean.TRUE.toString();
    private static final String FALSE = Boolean.FALSE.toString();
    
    @Override
    public void checkType (Object value)
    {
        if (!(value instanceof Boolean))
        {
            throw new IncorrectDataTypeConvertorException(value, Boolean.class.getName(), value.getClass().getName());
        }
    }
    
    @Override
    public Object convertTextToValue(String uiText, ConversionProperties properties) throws DbDataTypeParseException, DbDataTypeParseException
    {
        if (Str.isEmpty(uiText))
            return null;
        
        // "T" and "TRUE" match, while "1" must match exactly; anything else, such as "yes" or "2",
        // falls through to the exception.
        if (uiText.equalsIgnoreCase(TRUE) || uiText.equalsIgnoreCase("t") ||  uiText.equals("1")) //$NON-NLS-1$
            return Boolean.TRUE;
        
        if (uiText.equalsIgnoreCase(FALSE) || uiText.equalsIgnoreCase("f") ||  uiText.equals("0")) //$NON-NLS-1$
            return Boolean.FALSE;

        throw new DbDataTypeParseException("Please use the correct boolean value (true, false, t, f, 1, 0)."); //$NON-NLS-1$
                                           
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties)
    {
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
        return value.toString();                                    
    }
    
    @Override
    public String[] proposeValues(String text, String ... leftValues) 
    {
        // Prefix matching is case-sensitive: "tr" proposes true first, and so does empty text,
        // because every string starts with "".
        if (TRUE.startsWith(text))
        	return new String[] {TRUE, FALSE};
        
        if (FALSE.startsWith(text))
        	return new String[] {FALSE, TRUE};
        
        // Each side counts the characters that remain after removal, so the test holds when the
        // text has at least as many '1's as '0's: "10" and "x" propose true first, while "00"
        // proposes false first.
        if (text.replaceAll("0","").length() >= text.replaceAll("1","").length())
        	return new String[] {TRUE, FALSE};
        
        return new String[] {FALSE, TRUE};
    }
}
