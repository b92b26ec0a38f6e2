package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.InvalidDbDataTypeParserInputException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.impl.QP5;

import lombok.SneakyThrows;
import net.minidev.json.JSONValue;

/**
 * Converter for JSON columns: stores the text unchanged, checks it only for syntax, and writes
 * script literals in single quotes.
 */
public class SqlDataTypeValueConvertorJSON extends SqlDataTypeValueConvertorString {
    public SqlDataTypeValueConvertorJSON(String dataTypeName) {
        super(dataTypeName);
    }

    @Override
    @SneakyThrows
    public Object convertTextToValue(String uiString, ConversionProperties connector) throws DbDataTypeParseException {
        if (uiString != null && !uiString.isEmpty()) {
            // The parser is opened per call and closed by try-with-resources, so no parser state
            // carries over between inputs.
            try (QP5 qp5 = new QP5(Language.JSON)) {
                if (!qp5.getErrorMessages(uiString).isEmpty())
                    throw new InvalidDbDataTypeParserInputException(uiString);
            }

            // The value kept is the text exactly as typed, with no trimming or length check from
            // the String parent.
            return String.valueOf(uiString);
        }
        else {
            // Both null and empty text give null, so an empty JSON value is never stored.
            return null;
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return "NULL";
        }

        checkType(value);

        // Text that does not parse as JSON gives null here, and the raw value is then quoted as it
        // stands.
        Object parsedValue = JSONValue.parse(value.toString());
        Object jo;
        if(parsedValue == null) {
            jo = value;
        }
        else {
            // Written back as JSON text: strings are escaped once, and a value on its own keeps
            // its quotes.
            jo = JSONValue.toJSONString(parsedValue);
        }

        // The JSON text is quoted as the platform writes a text literal: ' is doubled, and on
        // MySQL \ too, so the server reads the JSON text as it is
        return super.convertValueToScript(jo.toString(), properties);
    }

    @Override
    public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
        if (value == null) {
            return value;
        }

        // Convert to compact JSON
        Object jo = JSONValue.parse(value.toString());
        // A value that does not parse gives null, which is written as the JSON text "null".
        return JSONValue.toJSONString(jo);
    }
}
