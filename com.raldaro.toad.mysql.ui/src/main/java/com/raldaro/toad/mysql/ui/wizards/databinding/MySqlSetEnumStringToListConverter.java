package com.raldaro.toad.mysql.ui.wizards.databinding;

import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.conversion.Converter;

/**
 * Converts {@link String} value to {@link List} of {@link String}s. All duplicates are removed. <br>
 * For splitting is used a delimiter.
 */
public class MySqlSetEnumStringToListConverter extends Converter {
    private String delimiter = null;
    
    
    /**
     * Initializes delimiter by {@link System#getProperty(String) System.getProperty("line.separator")}
     */
    public MySqlSetEnumStringToListConverter() {
        this(System.getProperty("line.separator"));
    }
    
    
    /**
     * Initializes delimiter with given value.
     * 
     * @param delimiter
     *            Value, which will be used as string delimiter form model.
     */
    public MySqlSetEnumStringToListConverter(String delimiter) {
        super(String.class, List.class);
        this.delimiter = delimiter;
    }
    
    
    @Override
    public Object convert(Object fromObject) {
        List<String> list = new ArrayList<String>();
        
        // An empty string gives an empty list; a null input would fail here on toString.
        if (fromObject.toString().length() > 0) {
            // split treats the delimiter as a regular expression, and trailing empty pieces are
            // dropped, so text written by the list converter reads back without an extra empty
            // entry.
            for (String str : fromObject.toString().split(delimiter)) {
                String lineText = Str.trimRight(str);
                
                // Only one trailing comma is stripped, and only after trailing blanks are removed,
                // e.g. "a , " becomes "a".
                if (lineText.endsWith(",")) { // For when there is only one definition per line - trim the trailing comma
                    lineText = lineText.substring(0, lineText.length() - 1);
                    lineText = Str.trimRight(lineText); // again - in case there was a space after the comma is removed
                }
                
                // Duplicates are dropped and first occurrences keep their order; leading spaces
                // are kept, so " a" and "a" count as distinct.
                if (!list.contains(lineText)) {
                    list.add(lineText);
                }
            }
        }
        
        return list;
    }
}
