/*
 * Converts values of a user-defined type, with extra handling only when the type kind is ENUM. For
 * enums, parsing text first refills the proposal list from the VALUES property. It then turns an
 * empty string into null when the NULLABLE property allows it, and rejects anything not found in
 * VALUES. The refilled list later feeds prefix completion in proposeValues. Other type kinds pass
 * text through unchanged. Scripts quote any value through the TEXT_HELPER property.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.type.convertor.ISqlDataTypeValueConvertorWithProposal;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SqlDataTypeValueConvertorUserDataType extends PgSqlDataTypeValueConvertor
        implements ISqlDataTypeValueConvertorWithProposal {
    /**
     * Cleared and refilled in place on each enum parse, so a list passed to the constructor is
     * changed as well, and proposals always reflect the VALUES of the last parse.
     */
    private final List<String> proposalValues;
    private final TypType typType;

    public SqlDataTypeValueConvertorUserDataType(TypType typType) {
        // Starts with an empty list, so no proposals are offered before the first enum parse.
        this(typType, new ArrayList<String>());
    }

    public SqlDataTypeValueConvertorUserDataType(TypType typType, List<String> proposalValues) {
        this.typType = typType;
        this.proposalValues = proposalValues;
    }

    @Override
    public Object convertTextToValue(String data, ConversionProperties properties) throws DbDataTypeParseException {
        if (data == null) {
            return null;
        } else {
            if (isEnum()) {

                // Proposals are refreshed before validation, so even a rejected value leaves the
                // list updated.
                initializeProposalValues((List<String>) properties.getProperty(ConversionProperty.VALUES));
                String value = convertToNullIfNecessary(data, isNullable(properties));
                verifyEnumValue(value, (List<String>) properties.getProperty(ConversionProperty.VALUES), isNullable(properties));

                return value;
            }
            return data;
        }
    }

    /**
     * For example, "" with nullable true gives null; with nullable false it stays "" and then
     * fails verification unless VALUES contains "".
     */
    String convertToNullIfNecessary(String data, boolean nullable) {
        return nullable && "".equals(data) ? null : data;
    }

    private void initializeProposalValues(List<String> values) {
        proposalValues.clear();
        if (values != null && !values.isEmpty()) {
            proposalValues.addAll(values);
        }
    }

    void verifyEnumValue(String data, List<String> values, boolean nullable) throws DbDataTypeParseException {
        // A null value passes only when nullable is true. Any other value must appear in values,
        // and a null values list rejects everything.
        if (!(nullable && data == null) && (values == null || !values.contains(data))) {
            throw new DbDataTypeParseException("Not a valid ENUM value");
        }
    }

    private boolean isEnum() {
        return TypType.ENUM.equals(this.typType);
    }

    private boolean isNullable(ConversionProperties properties) {
        // The NULLABLE property must hold a Boolean for this unboxing cast to succeed.
        return (boolean) properties.getProperty(ConversionProperty.NULLABLE);
    }

    public String[] proposeValues(String word, String... previousWords) {
        if (isEnum()) {
            // The prefix match is case-sensitive, so an empty word returns every stored proposal.
            return proposalValues.stream().filter(s -> s.startsWith(word)).collect(Collectors.toList()).toArray(new String[0]);
        }
        return new String[0];
    }

    @Override
    public String convertValueToScript(Object data, ConversionProperties properties) {
        if (data == null) {
            return "";
        }
        ITextHelper textHelper = (ITextHelper) properties.getProperty(ConversionProperty.TEXT_HELPER);
        // Quoting is delegated to the TEXT_HELPER property for every non-null value, whatever the
        // type kind.
        return textHelper.makeQuotedLiteral(data.toString());
    }
}
