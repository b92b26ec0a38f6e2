/*
 * Splits a PostgreSQL array literal such as {a, "b,c"} into its element strings. It strips the
 * outer braces and appends a trailing comma. It then collects, in order, each quoted or unquoted
 * element that one regular expression matches.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PgArrayStringValueSplitter {
    private static final int ARRAY_VALUE_GROUP_TWO = 2;
    private static final int ARRAY_VALUE_GROUP_THREE = 3;
    private static final String ARRAY_SEPARATOR = ",";

    private static final Pattern OPENING_BRACKET_REGEX = Pattern.compile("^\\s*\\{");
    private static final Pattern CLOSING_BRACKET_REGEX = Pattern.compile("\\}\\s*$");
    /**
     * The first branch captures a double-quoted element in group 2. The second captures, in group
     * 3, an unquoted element that starts with neither a quote nor whitespace. Whitespace before
     * each comma is dropped.
     */
    private static final Pattern ARRAY_VALUE_PATTERN = Pattern.compile(
            "(\"(.*?)\"\\s*" + ARRAY_SEPARATOR + "|" +
                    "([^\"\\s].*?)\\s*" + ARRAY_SEPARATOR + ")");

    private final String arrayAsString;

    public PgArrayStringValueSplitter(String arrayAsString) {
        this.arrayAsString = arrayAsString;
    }

    public String[] get() {
        // An empty input yields a zero-length array without running the regex.
        if (Str.isEmpty(arrayAsString)) return new String[0];

        String arrayWithouBrackets = getArrayWithouBrackets();
        // The extra comma lets the last element match. So {a, "b,c"} becomes a, "b,c", and gives
        // a, then b,c. Likewise {} becomes a lone comma that matches nothing, so an empty array
        // results.
        arrayWithouBrackets += ARRAY_SEPARATOR;

        List<String> columnsFromArray = new ArrayList<>();
        Matcher matcher = ARRAY_VALUE_PATTERN.matcher(arrayWithouBrackets);
        while (matcher.find()) {
            if (matcher.group(ARRAY_VALUE_GROUP_TWO) != null)
                columnsFromArray.add(matcher.group(ARRAY_VALUE_GROUP_TWO));
            if (matcher.group(ARRAY_VALUE_GROUP_THREE) != null)
                columnsFromArray.add(matcher.group(ARRAY_VALUE_GROUP_THREE));
        }

        return columnsFromArray.toArray(new String[columnsFromArray.size()]);
    }

    private String getArrayWithouBrackets() {
        String arrayWithouOpeningBracket = OPENING_BRACKET_REGEX.matcher(arrayAsString).replaceFirst("");
        return CLOSING_BRACKET_REGEX.matcher(arrayWithouOpeningBracket).replaceFirst("");
    }
}
