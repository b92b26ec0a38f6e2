/*
 * Extends the BigDecimal convertor so PostgreSQL numeric columns can hold the non-number value
 * NaN. Entered NaN in any letter case is kept as a String value. The script, UI, preview and
 * editable-text methods return any String value as it is, and binding turns a NaN String into
 * Float.NaN. All other values go through the parent. UI text for BigDecimal values switches to
 * scientific notation when the preferences ask for it.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBigDecimal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.prefs.IEdgePreferences;

import java.math.BigDecimal;

public class PostgreSqlDataTypeValueConvertorNumeric extends SqlDataTypeValueConvertorBigDecimal {

    private static final String NOT_A_NUMBER = "NaN";

    /**
     * Consulted on each UI-text call rather than read once at construction.
     */
    private final IEdgePreferences preferences;

    public PostgreSqlDataTypeValueConvertorNumeric(String dataType, IEdgePreferences preferences, ConvertorHelper convertorHelper) {
        super(dataType, convertorHelper);
        this.preferences = preferences;
    }

    @Override
    public void checkType(Object row) {
        // Any String passes, not only NaN, because NaN values are kept as text after parsing.
        if (row instanceof String) {
            return;
        }
        super.checkType(row);
    }

    @Override
    public Object convertTextToValue(String text, ConversionProperties properties) throws DbDataTypeParseException {
        // Example: "nan" is returned as "nan" unchanged, while "1.5" goes to the parent parser.
        // Null text also reaches the parent, since equalsIgnoreCase returns false for null.
        if (NOT_A_NUMBER.equalsIgnoreCase(text)) {
            return text;
        }
        return super.convertTextToValue(text, properties);
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value instanceof String) {
            return value.toString();
        }
        return super.convertValueToScript(value, properties);
    }

    @Override
    public String convertValueToUIText(Object row, ConversionProperties properties) {
        if (row instanceof String) {
            return row.toString();
        } else if (row instanceof BigDecimal) {
            BigDecimal val = (BigDecimal) row;
            // When the preference is off, BigDecimal values fall through to the parent's
            // formatting.
            if (preferences.isUseScientificNotation()) {
                return getConvertorHelper().getFormatter().formatNumberToScientificFormat(val);
            }
        }
        return super.convertValueToUIText(row, properties);
    }

    @Override
    public String convertValueToPreview(Object row, ConversionProperties properties) {
        if (row instanceof String) {
            return row.toString();
        }
        return super.convertValueToPreview(row, properties);
    }

    @Override
    public String getEditableText(Object row, ConversionProperties properties) {
        if (row instanceof String) {
            return row.toString();
        }
        return super.getEditableText(row, properties);
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
        // Only a NaN String is mapped. Other Strings go to the parent as they are.
        if (value instanceof String && NOT_A_NUMBER.equalsIgnoreCase(value.toString())) {
            return Float.NaN;
        }
        return super.convertValueToBindParameters(value, properties);
    }
}
