/*
 * Converts XML column values between text, SQL literals and display text, and hands parsing of
 * non-null text to the parent convertor. Display and script output share one string extraction.
 * Strings pass through unchanged, and driver objects are read by a reflective call. If that call
 * fails, the result falls back to a placeholder built from the type name.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.exception.ReflectionException;
import com.raldaro.toad.util.logging.Logger;

public class SqlDataTypeValueConvertorXml extends PgSqlDataTypeValueConvertor {
    private static final String PGSQLXML = "PgSQLXML";

    private final String dataTypeName;

    public SqlDataTypeValueConvertorXml(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    @Override
    public Object convertTextToValue(String data, ConversionProperties properties) throws DbDataTypeParseException {
        return data == null ? null : super.convertTextToValue(data, properties);
    }

    @Override
    public String convertValueToScript(Object data, ConversionProperties properties) {
        // Doubles each single quote and wraps the result, so a'b becomes 'a''b'. Null data gives
        // '' because extraction returns an empty string.
        return String.format("'%s'", convertValueToString(data).replace("'", "''"));
    }

    @Override
    public String convertValueToUIText(Object data, ConversionProperties properties) {
        return convertValueToString(data);
    }

    private String convertValueToString(Object data) {
        if (data == null) {
            return "";
        }

        if (data instanceof String) {
            return data.toString();
        }

        try {
            //@formatter:off
            return (String) ReflectionHelper.invokeMethod(
                data,
                getExtractionMethod(data.getClass().getSimpleName()),
                new Class<?>[0],
                new Object[0]
            );
            //@formatter:on
        } catch (ReflectionException e) {
            // A reflection failure is only logged at debug level, and control falls through to the
            // placeholder.
            Logger.getLogger(this.getClass()).debug("", e);
        }

        // For example, a dataTypeName of xml gives {xml}.
        return '{' + dataTypeName + '}';
    }

    /**
     * Objects whose class is named PgSQLXML are read through getString; every other class is read
     * through getValue.
     */
    private static String getExtractionMethod(String clsName) {
        if (PGSQLXML.equals(clsName)) {
            return "getString";
        }
        return "getValue";
    }
}
