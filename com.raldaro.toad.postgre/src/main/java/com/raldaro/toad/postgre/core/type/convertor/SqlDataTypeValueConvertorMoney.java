/*
 * Money convertor built on the numeric convertor. It accepts strings, objects with simple class
 * name PGmoney, BigDecimal and Double. Display and script output use the value's text, and the
 * script form is a single-quoted literal. Editable and imported text is reduced to a plain number
 * by MoneyToJavaNumberConverter, using the locale named by the MONETARY_LOCALE property. Bind
 * parameters become BigDecimal only when the helper recognises the text as a decimal number.
 * Proposals come from the helper's money proposals.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.MoneyToJavaNumberConverter;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorNumeric;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.util.LocaleParser;
import com.raldaro.toad.util.ParsingException;
import com.raldaro.toad.util.logging.Logger;

import java.math.BigDecimal;
import java.util.Locale;

public class SqlDataTypeValueConvertorMoney extends SqlDataTypeValueConvertorNumeric {

	private final static String EXPECTED_TYPE = "PGmoney";
	
	public SqlDataTypeValueConvertorMoney(String dataTypeGroup, ConvertorHelper convertorHelper) {
		super(dataTypeGroup, convertorHelper);
	}
	
	@Override
	public void checkType(Object value) {
		// Strings pass without inspection.
		if (value instanceof String){
			return;
		}
		if (! EXPECTED_TYPE.equals(value.getClass().getSimpleName()) && 
			! (value instanceof BigDecimal) &&
			!(value instanceof Double)){
			// The message names only PGmoney and BigDecimal, although Double also passes.
			throw new IncorrectDataTypeConvertorException(value, EXPECTED_TYPE + " or java.math.BigDecimal", value.getClass().getName());
		}
	}

	@Override
	public String convertValueToScript(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
		checkType(value);
		// Embedded single quotes are doubled, so the raw text survives as a literal.
		return String.format("'%s'", value.toString().replace("'", "''"));
	}

	@Override
	public String convertValueToUIText(Object value, ConversionProperties properties) {
		if (value == null) { return ""; }
		checkType(value);
		return value.toString();
	}

    public String getEditableText(Object value, ConversionProperties properties) {
        if (value == null) {
            return "";
        }
        checkType(value);
        try {
            // If the locale-aware conversion fails, the helper's currency-symbol removal is used
            // instead, so editing still gets text.
            return convertMonetaryValueToNumber(value, properties);
        } catch (ParsingException e) {
            Logger.getLogger(this.getClass()).debug("Unable to convert.", e);
            return getConvertorHelper().removeCurrencySymbol(value);
        }
     }

    private String convertMonetaryValueToNumber(Object value, ConversionProperties properties) throws ParsingException {
        // An absent property gives an empty locale string, which is still handed to LocaleParser.
        // The converter then reads the value's text with the resulting Locale.
        String localeString = properties.getProperty(ConversionProperty.MONETARY_LOCALE, "");
        LocaleParser localeParser = new LocaleParser(localeString);
        Locale locale = localeParser.getLocale();
        return new MoneyToJavaNumberConverter(locale, value.toString()).convert();
    }

    @Override
    public BigDecimal convertImportedTextToValue(String text, ConversionProperties properties) throws Exception {
        // Null yields null. Otherwise the normalised text must be a valid BigDecimal literal, or
        // the constructor throws NumberFormatException to the caller.
        if (text == null) {
            return null;
        }
        String editableText = convertMonetaryValueToNumber(text, properties);
        return new BigDecimal(editableText);
    }

	@Override
	public Object convertValueToBindParameters(Object value, ConversionProperties properties) {
		if (value == null) { return null; }
		String text = value.toString();
		// Text the helper sees as a decimal number is bound as BigDecimal; any other value is
		// bound unchanged.
		if (getConvertorHelper().isDecimalNumber(text)){
			return new BigDecimal(value.toString());
		}
		return value;
	}

	public String[] proposeValues(String currentValue, String... additionalValues) {
		return getConvertorHelper().getProposalComputer().getMoneyProposals(currentValue, additionalValues);
	}

}
