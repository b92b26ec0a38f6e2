package com.raldaro.toad.ui.converter;

/**
 * Post-processes parsed CSV fields: the null marker, surrounding quotes and escape characters.
 */
class CsvValuesInterpreter {
    private final String quoteChar;
    private final String escapeChar;
    
    public CsvValuesInterpreter(String quoteChar, String escapeChar) {
        this.quoteChar = quoteChar;
        this.escapeChar = escapeChar;
    }

    public String[] get(String[] csvRow) {
        for(int i=0; i < csvRow.length; i++) {
            String fieldValue = csvRow[i];
            // Matches only an unquoted NULL; a quoted one keeps its quotes here and stays text.
            if (ConverterCSV.SQL_NULL_VALUE.equalsIgnoreCase(fieldValue)) {
                csvRow[i] = null;
                continue;
            }
            // 'unquote' the field if quoted
            if(isQuoted(fieldValue)) {
                csvRow[i] = unquote(fieldValue);
            }
            // 'unescape' the value if has escape char in it
            if(fieldValue != null && fieldValue.contains(escapeChar)) {
                csvRow[i] = unescape(csvRow[i]);
            }
        }
        return csvRow;
    }

    private boolean isQuoted(String fieldValue) {
        // A lone quote character both starts and ends with it, so unquote yields an empty string.
        if(fieldValue != null && fieldValue.startsWith(quoteChar) && fieldValue.endsWith(quoteChar)) {
            return true;
        }
        return false;
    }

    private String unquote(String fieldValue) {
        return fieldValue.substring(1, fieldValue.length() - 1);
    }

    private String unescape(String fieldValue) {
        if(fieldValue != null) {
            // Removes only escape characters that stand before a quote, for example
            // a\"b with escape \ becomes a"b.
            return fieldValue.replace(escapeChar + quoteChar, quoteChar);
        }
        return null;
    }
}
