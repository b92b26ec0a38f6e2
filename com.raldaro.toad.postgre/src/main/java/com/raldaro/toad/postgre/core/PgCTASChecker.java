/*
 * Decides whether a SQL text is a CREATE TABLE ... AS statement by matching the whole query
 * against one compiled pattern. The pattern ignores case and lets dots span line breaks.
 */
package com.raldaro.toad.postgre.core;

import java.util.regex.Pattern;

public class PgCTASChecker {
    
    private static final String IF_NOT_EXISTS_REGEX = "(\\s+IF\\s+NOT\\s+EXISTS)?";
    private static final String AS_SOURCE_REGEX = "AS\\s+(SELECT|TABLE|VALUES|EXECUTE).*";
    private static final String TABLE_NAME_OPTIONS_REGEX = "([A-Za-z0-9(),=_]+\\s+)+";
    /**
     * For example, "create table t as select 1" matches. CREATE.*TABLE consumes up to "table", the
     * space and "t " satisfy the name part, and "as select 1" matches the source part.
     */
    private static final String CTAS_REGEX = "CREATE.*TABLE" 
                                            + IF_NOT_EXISTS_REGEX 
                                            + "\\s+" 
                                            + TABLE_NAME_OPTIONS_REGEX 
                                            + AS_SOURCE_REGEX;
    private static final Pattern CTAS_PATTERN = Pattern.compile(CTAS_REGEX, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    
    private final String query;
    
    public PgCTASChecker(String query) {
        this.query = query;
    }
    
    public boolean isCTAS() {
        // matches() needs the whole text to fit, so any text before CREATE, even whitespace, gives
        // false.
        return CTAS_PATTERN.matcher(query).matches();
    }

}
