/*
 * Converts between text and java.util.UUID values for a UUID column type. Typed text of at most 36
 * characters is parsed with UUID.fromString. Any failure, including longer text, ends in a
 * DbDataTypeParseException that names the input. Script and display text are built from toString,
 * and plain Strings are accepted as values alongside UUIDs.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.UUID;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorUuid extends DbDataTypeValueConvertor {

    private static final int UUID_STRING_MAXIMUM_LENGTH = 36;

    @Override
    public void checkType(Object value) {

        // A String passes without any format check, so raw text can be rendered as script or
        // display text just like a UUID.
        if (value instanceof String) {
            return;
        }

        if (!(value instanceof UUID)) {
            throw new IncorrectDataTypeConvertorException(value, UUID.class.getName(), value.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String uiString, ConversionProperties connector) throws DbDataTypeParseException {
        if (Str.isEmpty(uiString)) {
            return null;
        }
        try {
            // Text longer than 36 characters is never passed to fromString, and invalid text is
            // only logged at debug level. Both cases fall through to the same parse exception
            // below.
            if (uiString.length() <= UUID_STRING_MAXIMUM_LENGTH) {
                return UUID.fromString(uiString);
            }
        }
        catch (IllegalArgumentException e) {
            Logger.getLogger(getClass()).debug("''{0}'' is not valid UUID. ", e);
        }
        String errorMessage = NLS.bind("''{0}'' is not valid UUID. ", uiString);
        throw new DbDataTypeParseException(errorMessage);
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        // The value's toString is wrapped in single quotes with no further escaping, so a UUID
        // becomes a literal such as '<uuid text>'.
        return new StringBuilder("'").append(value.toString()).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties connector) {
        if (value == null) {
            return "";//$NON-NLS-1$
        }
        checkType(value);
        return value.toString();
    }
}
