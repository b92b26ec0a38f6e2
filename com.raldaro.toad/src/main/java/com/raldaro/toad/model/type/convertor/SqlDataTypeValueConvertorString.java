/*
 * Converts between text and String values for character column types. Typed text is trimmed
 * according to the dynamic trim options, then checked against the PRECISION length limit. Script
 * text is a quoted literal produced by the ITextHelper supplied in the conversion properties, and
 * display text is the string itself. Subclasses reuse these steps and can read the type name
 * through getDataTypeName.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.model.type.convertor.properties.DynamicConversionProperty;
import com.raldaro.toad.util.string.Str;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorString extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

    private final String dataTypeName;

    /**
     * Taken from the helper's shared instance at construction and used only to compute proposals.
     */
    private final ConvertorHelper convertorHelper = ConvertorHelper.getInstance();

    public SqlDataTypeValueConvertorString(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    @Override
    public void checkType(Object value) {
        if (!(value instanceof String)) {
            throw new IncorrectDataTypeConvertorException(value, String.class.getName(), value.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String uiString, ConversionProperties connector) throws DbDataTypeParseException {
        if (uiString == null) {
            return null;
        }

        // Trimming runs before the length check, so removed leading or trailing spaces do not
        // count toward PRECISION. The connector must be non-null, because its properties are read
        // here and below.
        String rawValue = trimByPreferences(uiString, connector);

        checkType(rawValue);
        // A null PRECISION means no limit. With PRECISION 5, the text abcdef has length 6 and
        // raises the out-of-length error, while abcde passes.
        checkLength(rawValue, connector.getProperty(ConversionProperty.PRECISION));
        return rawValue;
    }

    protected void checkLength(String uiString, Long maxLength) throws DbDataTypeParseException {
        if (maxLength != null && uiString.length() > maxLength) {
            throw new DbDataTypeParseException(NLS.bind("Value is out of {0}({1}) length", dataTypeName, maxLength));
        }
    }

    @Override
    public String convertValueToScript(Object value, ConversionProperties properties) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        checkType(value);
        // The properties must carry a TEXT_HELPER, and how quotes and other characters are escaped
        // is decided by that helper.
        ITextHelper textHelper = properties.getProperty(ConversionProperty.TEXT_HELPER);
        return textHelper.makeQuotedLiteral(value.toString());
    }

    @Override
    public String convertValueToUIText(Object value, ConversionProperties connector) {
        if (value == null) {
            return "";//$NON-NLS-1$
        }
        checkType(value);
        return value.toString();
    }

    @Override
    public String[] proposeValues(String uiString, String... existingRawValues) {
        return convertorHelper.getProposalComputer().getStringProposals(uiString, existingRawValues);
    }

    @Override
    public boolean compare(Object value1, Object value2, ConversionProperties properties) {
        // The identity test makes two nulls equal, while a single null compared with a non-null
        // value is unequal.
        if ((value1 != null && value1.equals(value2)) || value1 == value2) {
            return true;
        }
        else {
            return false;
        }
    }

    public String trimByPreferences(String uiString, ConversionProperties connector) {
        Boolean trimLeft = connector.getProperty(DynamicConversionProperty.TRIM_LEAD, Boolean.FALSE);
        Boolean trimRight = connector.getProperty(DynamicConversionProperty.TRIM_TRAIL, Boolean.FALSE);

        String result = uiString;

        // Both trim options default to false when unset, and null input is returned unchanged.
        if (uiString != null) {
            if (trimLeft) {
                result = Str.trimLeft(result);
            }

            if (trimRight) {
                result = Str.trimRight(result);
            }
        }

        return result;
    }

    protected String getDataTypeName() {
        return dataTypeName;
    }
}
