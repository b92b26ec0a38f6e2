/*
 * Binds one database data type's value convertor to a fixed set of conversion properties, so that
 * result-set editing can turn values into text and back, compare them and prepare bind parameters.
 * Each conversion method forwards to the convertor with the same properties, and the remaining
 * methods read type values, precision and a display name from those properties.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.util.string.Str;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExecutionResultDataTypeConvertor implements IDataTypeConvertor {
    private final DbDataType dataType;
    private final DbDataTypeValueConvertor convertor;
    private final ConversionProperties properties;

    public ExecutionResultDataTypeConvertor(DbDataType dataType, ConversionProperties properties) {
        this.dataType = dataType;
        this.convertor = dataType.getValueConvertor();
        this.properties = properties;
    }

    public String getEditableText(Object value) {
        return convertor.getEditableText(value, properties);
    }

    public Object convertTextToValue(String text) throws DbDataTypeParseException {
        return convertor.convertTextToValue(text, properties);
    }

    public DbDataType getDataType() {
        return dataType;
    }

    /**
     * Returns an empty list rather than null when the properties hold no values.
     */
    public List<String> getTypeValues() {
        List<String> values = properties.getProperty(ConversionProperty.VALUES);
        return values == null ? Collections.emptyList() : values;
    }

    public Number getPrecision() {
        return properties.getProperty(ConversionProperty.PRECISION);
    }

    /**
     * Builds an upper-cased title from the properties' type name, falling back to the data type's
     * own name when that name is UNKNOWN; precision is appended only for sized types, and scale
     * only when it is present and the type is also scaled. Example: name numeric, precision 10 and
     * scale 2 on a sized and scaled type give NUMERIC(10,2); a missing name gives an empty string.
     */
    public String getDataTypeDisplayName() {
        String dataTypeName = properties.getProperty(ConversionProperty.DATATYPE_NAME);

        if (Str.isEmpty(dataTypeName)) {
            return "";
        }

        // Uses the default locale, so the result can differ under locales with special casing
        // rules.
        String title = dataTypeName.toUpperCase(Locale.getDefault());
        if ("UNKNOWN".equals(title)) {
            title = dataType.getName().toUpperCase(Locale.getDefault());
        }

        Number precision = properties.getProperty(ConversionProperty.PRECISION);
        Number scale = properties.getProperty(ConversionProperty.SCALE);

        if (precision != null) {
            if (dataType.containsExtension(SizedDataType.class)) {
                title += "(" + precision;
                if (scale != null && dataType.containsExtension(ScaledDataType.class)) {
                    title += "," + scale;
                }
                title += ")";
            }
        }

        return title;
    }

    public boolean compareValues(Object value1, Object value2) {
        return convertor.compare(value1, value2, properties);
    }

    public Object convertValueToBindParameters(Object value) {
        return convertor.convertValueToBindParameters(value, properties);
    }

	@Override
	public Object convertImportedTextToValue(String text) throws Exception {
        return convertor.convertImportedTextToValue(text, properties);
	}
}
