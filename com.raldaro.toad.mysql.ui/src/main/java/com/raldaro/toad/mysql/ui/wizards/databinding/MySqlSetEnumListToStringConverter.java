package com.raldaro.toad.mysql.ui.wizards.databinding;

import java.util.List;

import org.eclipse.core.databinding.conversion.Converter;

/**
 * Converts {@link List} of Strings model to {@link String} value. <br>
 * For splitting is used a delimiter.
 */
public class MySqlSetEnumListToStringConverter extends Converter {
    
    private String delimiter = null;
    
    
    /**
     * Initializes delimiter by {@link System#getProperty(String) System.getProperty("line.separator")}
     */
    public MySqlSetEnumListToStringConverter() {
        this(System.getProperty("line.separator"));
    }
    
    
    /**
     * Initializes delimiter with given value.
     * 
     * @param delimiter
     *            Value, which will be used as string delimiter form model.
     */
    public MySqlSetEnumListToStringConverter(String delimiter) {
        super(List.class, String.class);
        this.delimiter = delimiter;
    }
    
    
    @Override
    public Object convert(Object fromObject) {
        StringBuilder text = new StringBuilder();
        // Anything that is not a List converts to an empty string.
        if (fromObject instanceof List) {
            for (Object item : (List<?>) fromObject) {
                // Every item, the last one included, is followed by the delimiter, e.g. [a, b]
                // with "\n" gives "a\nb\n".
                text.append(item + delimiter);
            }
        }
        return text.toString();
    }
}
