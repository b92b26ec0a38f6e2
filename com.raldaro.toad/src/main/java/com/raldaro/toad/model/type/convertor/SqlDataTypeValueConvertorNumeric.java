/*
 * Provides the shared numeric convertor logic: locale-aware parsing of typed text into an
 * unlimited-precision BigDecimal, and inclusive range checks against the float and double limits.
 * Subclasses call parseNumber and then narrow the result to their own type. Imported text is
 * handled separately. The import's grouping and decimal symbols are normalised to the preference
 * decimal separator, and the helper's parser then takes over. Proposals are computed by the
 * helper.
 */
package com.raldaro.toad.model.type.convertor;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperty;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormatSymbols;

import org.eclipse.osgi.util.NLS;

public class SqlDataTypeValueConvertorNumeric extends DbDataTypeValueConvertor implements ISqlDataTypeValueConvertorWithProposal {

    /**
     * %c is filled with the decimal separator, and the preceding backslash escapes it in the
     * regex. The pattern matches an optional sign, any run of digits, an optional fraction and an
     * optional exponent, so ungrouped text such as 1234.5 or 1e10 passes.
     */
    private static final String NUMBER_SCIENTIFIC_PATTERN = "([+|-]?(\\d)*(\\%c\\d+)?([E|e][+|-]?\\d+)?)";

    /**
     * Both %c are filled with the grouping and then the decimal separator. The pattern needs a
     * leading group of 1 to 3 digits followed by groups of exactly 3 digits, as in 1,234,567.89.
     */
    private static final String NUMBER_GROUPING_PATTERN = "[+|-]?(\\d{1,3}(\\%c\\d{3})*(\\%c\\d+)?)([E|e][+|-]?\\d+)?";

    /**
     * The lower bound is the negative of MAX_VALUE, not Double.MIN_VALUE, which is the smallest
     * positive double.
     */
    protected static final BigDecimal DOUBLE_MIN = BigDecimal.valueOf(-Double.MAX_VALUE);
    protected static final BigDecimal DOUBLE_MAX = BigDecimal.valueOf(Double.MAX_VALUE);
    protected static final String DOUBLE_MAX_STRING = String.valueOf(Double.MAX_VALUE);
    protected static final String DOUBLE_MIN_STRING = String.valueOf(-Double.MAX_VALUE);

    protected static final String FLOAT_MAX_STRING = String.valueOf(Float.MAX_VALUE);
    protected static final String FLOAT_MIN_STRING = String.valueOf(-Float.MAX_VALUE);
    protected static final BigDecimal FLOAT_MAX = new BigDecimal(FLOAT_MAX_STRING, MathContext.UNLIMITED);
    protected static final BigDecimal FLOAT_MIN = new BigDecimal(FLOAT_MIN_STRING, MathContext.UNLIMITED);

    private final ConvertorHelper convertorHelper;
    protected final String dataTypeName;

    public SqlDataTypeValueConvertorNumeric(String dataTypeName, ConvertorHelper convertorHelper) {
        this.dataTypeName = dataTypeName;
        this.convertorHelper = convertorHelper;
    }

    protected ConvertorHelper getConvertorHelper() {
        return convertorHelper;
    }

    @Override
    public String[] proposeValues(String uiString, String... existingRawValues) {
        return convertorHelper.getProposalComputer().getNumericProposals(uiString, existingRawValues);
    }

    @Override
    public Object convertImportedTextToValue(String importedValue, ConversionProperties properties) throws Exception {
        String digitGroupingSymbol = properties.getProperty(ConversionProperty.DIGIT_GROUPING_SYMBOL, EdgePreferences.getInstance().getNumberGroupingSeparator());
        String decimalSymbol = properties.getProperty(ConversionProperty.DECIMAL_SYMBOL, EdgePreferences.getInstance().getNumberDecimalSeparator());

        // Grouping symbols are stripped before the decimal symbol is replaced, so a decimal symbol
        // equal to the import's grouping symbol is not lost. For example, with grouping '.' and
        // decimal ',' in the file and '.' in preferences, 1.234,5 becomes 1234.5.
        String uiString = convertorHelper.removeGroupingSeparators(importedValue, digitGroupingSymbol).replace(decimalSymbol, EdgePreferences.getInstance().getNumberDecimalSeparator());
        if (Str.isEmpty(uiString)) {
            return null;
        }

        return convertorHelper.getParser().parseNumber(uiString);
    }

    protected BigDecimal parseNumber(String uiString) {
        DecimalFormatSymbols formatSymbols = convertorHelper.getDecimalFormatSymbols();
        Character groupSeparator = formatSymbols.getGroupingSeparator();
        Character decimalSeparator = formatSymbols.getDecimalSeparator();

        // With grouping ',' and decimal '.', 1,234.5 matches here. 1234.5 fails here because the
        // grouped form needs a separator after three digits, but it matches the scientific
        // pattern. 1,23 fails both and throws NumberFormatException.
        String numberPattern = String.format(NUMBER_GROUPING_PATTERN, groupSeparator, decimalSeparator);
        if (!uiString.matches(numberPattern)) {
            numberPattern = String.format(NUMBER_SCIENTIFIC_PATTERN, decimalSeparator);
            if (!uiString.matches(numberPattern)) {
                throw new NumberFormatException(NLS.bind("Unable to parse number: ''{0}'' [grouping symbol: ''{1}'' decimal symbol: ''{2}'']", new Object[] { uiString, groupSeparator, decimalSeparator }));
            }
        }

        // After validation, grouping separators are removed and the decimal separator becomes '.',
        // the only form the BigDecimal constructor reads.
        String numberText = uiString.replaceAll(String.valueOf("\\" + formatSymbols.getGroupingSeparator()), ""); //$NON-NLS-1$
        numberText = numberText.replaceAll(String.valueOf("\\" + formatSymbols.getDecimalSeparator()), "."); //$NON-NLS-1$ //$NON-NLS-1$
        return new BigDecimal(numberText, MathContext.UNLIMITED);
    }

    /**
     * Both bounds are inclusive, so exactly Double.MAX_VALUE or its negative counts as inside.
     */
    protected boolean isWithinDoubleBounds(BigDecimal bigDecimal) {
        if (bigDecimal.compareTo(DOUBLE_MAX) <= 0 && bigDecimal.compareTo(DOUBLE_MIN) >= 0) {
            return true;
        }
        return false;
    }

    protected boolean isWithinFloatBounds(BigDecimal bigDecimal) {
        if (bigDecimal.compareTo(FLOAT_MAX) <= 0 && bigDecimal.compareTo(FLOAT_MIN) >= 0) {
            return true;
        }
        return false;
    }

}
