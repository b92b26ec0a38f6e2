/*
 * Turns numbers between text and values according to the user's decimal and grouping separator
 * preferences, and gives access to the time formatters, parsers and ProposalComputer. The
 * constructor builds one TimePreferences and hands it to every time object and to
 * ProposalComputer, which also gets this helper. The inner Formatter and Parser read the enclosing
 * prefs. They build their formats through getDecimalFormatSymbols, which makes new symbols on each
 * call, so a changed preference applies on the next call without a new helper. getInstance lazily
 * creates one shared helper over EdgePreferences.getInstance().
 */
package com.raldaro.toad.core.util;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.regex.Pattern;

public class ConvertorHelper {

    /**
     * Shared helper created on the first getInstance call; the public constructor still lets
     * callers build helpers over other preference sources.
     */
    private static ConvertorHelper instance;

    private final IEdgePreferences prefs;

    private final Formatter formatter;
    private final TimePreferences timePreferences;
    private final TimeFormatter timeFormatter;
    private final TimeParser timeParser;
    private final LegacyTimeParser legacyTimeParser;
    private final LegacyTimeFormatter lecacyTimeFormatter;

    private final Parser parser;

    private final ProposalComputer proposalComputer;

    private static final String EXPONENT_REGEX = "([Ee][+-]?[0-9]+)?";

    private static final String NUMBER_WITH_EXPONENT_REGEX = "[+-]?\\d+" + EXPONENT_REGEX;

    /**
     * Accepts commas grouping digits in threes, e.g. "1,234,567.89E3"; isDecimalNumber rewrites
     * the user's grouping separator to ',' before matching.
     */
    private static final String SEPARATED_DECIMAL_NUMBER_WITH_EXPONENT_REGEX = "[+-]?\\d{1,3}(,\\d{3})*(\\.\\d+)?" + EXPONENT_REGEX;

    private static final String DECIMAL_NUMBER_WITH_EXPONENT_REGEX = "[+-]?\\d+(\\.\\d+)?" + EXPONENT_REGEX;

    /**
     * Covers values with no digit before the point, such as ".5" or "-.25E2".
     */
    private static final String LEADING_DECIMAL_POINT_NUMBER_WITH_EXPONENT_REGEX = "[+-]?(\\.[1-9]+)" + EXPONENT_REGEX;

    private static final String ZERO_WITH_EXPONENT_REGEX = "0" + EXPONENT_REGEX;

    /**
     * %G picks plain or exponent notation from the value's size, with six significant digits by
     * default.
     */
    private static final String SCIENTIFIC_NOTATION_FORMAT = "%G";

    /**
     * The patterns are joined as alternatives, and String.matches needs the whole text to fit one
     * of them, so they only ever see the '.' and ',' form that isDecimalNumber builds.
     */
    private static final String DECIMAL_NUMBER_REGEX =
            String.format(
                    "^%s|%s|%s|%s|%s$",
                    DECIMAL_NUMBER_WITH_EXPONENT_REGEX,
                    SEPARATED_DECIMAL_NUMBER_WITH_EXPONENT_REGEX,
                    LEADING_DECIMAL_POINT_NUMBER_WITH_EXPONENT_REGEX,
                    NUMBER_WITH_EXPONENT_REGEX,
                    ZERO_WITH_EXPONENT_REGEX);

    /**
     * TimePreferences must exist before the four time objects and ProposalComputer, which all take
     * it; ProposalComputer also receives this helper.
     */
    public ConvertorHelper(IEdgePreferences prefs) {
        this.prefs = prefs;
        this.formatter = new Formatter();
        this.timePreferences = new TimePreferences(prefs);
        this.timeFormatter = new TimeFormatter(timePreferences);
        this.timeParser = new TimeParser(timePreferences);
        this.lecacyTimeFormatter = new LegacyTimeFormatter(timePreferences);
        this.legacyTimeParser = new LegacyTimeParser(timePreferences);
        this.parser = new Parser();
        this.proposalComputer = new ProposalComputer(this, timePreferences);
    }

    public static ConvertorHelper getInstance() {
        if (instance == null) {
            instance = new ConvertorHelper(EdgePreferences.getInstance());
        }
        return instance;
    }

    public Formatter getFormatter() {
        return this.formatter;
    }

    public Parser getParser() {
        return this.parser;
    }

    public ProposalComputer getProposalComputer() {
        return this.proposalComputer;
    }

    public TimeFormatter getTimeFormatter() {
        return this.timeFormatter;
    }

    public TimeParser getTimeParser() {
        return this.timeParser;
    }

    public LegacyTimeFormatter getLecacyTimeFormatter() {
        return this.lecacyTimeFormatter;
    }

    public LegacyTimeParser getLegacyTimeParser() {
        return this.legacyTimeParser;
    }

    /**
     * Non-static so it can read the enclosing prefs; the private constructor means only
     * ConvertorHelper creates it.
     */
    public class Formatter {
        private static final String EXPONENT = "E";

        private Formatter() {}

        /**
         * Shows exactly the checked scale in fraction digits, e.g. scale 2 with a preference of 4
         * gives 1.5 as "1.5000".
         */
        public String formatEditableFloatingNumber(Object value, int scale) {
            DecimalFormat decimalFormat = this.getEditableNumberFormatFloating(this.checkScale(scale));
            if (prefs.getNumberGroupingSeparator().length() != 1) {
                decimalFormat.setGroupingUsed(false);
            }
            return decimalFormat.format(value);
        }

        /**
         * A nonzero scale is raised to the preferred digit count: preference 4 turns scale 2 into
         * 4, while scale 0 stays 0 and scale 6 stays 6.
         */
        private int checkScale(int scale) {
            if ((scale != 0) && (scale < prefs.getNumberOfDigitsAfterDecimal())) {
                return prefs.getNumberOfDigitsAfterDecimal();
            }
            return scale;
        }

        public String formatEditableNumber(Object value) {
            return this.getEditableNumberFormat().format(value);
        }

        public String formatFloatingNumber(Object value, int scale) {
            return formatFloatingNumber(value, true);
        }

        /**
         * Uses the preferred digit count for both minimum and maximum fraction digits, e.g.
         * preference 2 formats 1234.5 as "1,234.50" with ',' grouping and '.' decimal.
         */
        public String formatFloatingNumber(Object value, boolean round) {
            int fixedScale = prefs.getNumberOfDigitsAfterDecimal();
            DecimalFormat decimalFormat = getNumberFormatFloating(fixedScale);
            if (prefs.getNumberGroupingSeparator().length() != 1) {
                decimalFormat.setGroupingUsed(false);
            }
            return decimalFormat.format(value);
        }

        public String formatNumber(Object value) {
            return this.getNumberFormat().format(value);
        }

        /**
         * For example 1234567 becomes "1.23457E+06" with the locale's separator swapped for the
         * preferred one. A small value such as 12.5 has no exponent and falls back to fixed-scale
         * formatting.
         */
        public String formatNumberToScientificFormat(BigDecimal numeric) {
            String formattedNumber = String.format(SCIENTIFIC_NOTATION_FORMAT, numeric);
            if (formattedNumber.contains(EXPONENT)) {
                // Default-locale symbols give the separator that String.format just used, so
                // exactly that character gets replaced.
                DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                String decimalSeparator = String.valueOf(symbols.getDecimalSeparator());
                return formattedNumber.replace(decimalSeparator, prefs.getNumberDecimalSeparator());
            } else {
                return formatFloatingNumber(numeric, false);
            }
        }

        /**
         * Integer-only pattern; DecimalFormat rounds any fraction with HALF_EVEN, so 2.5 prints as
         * "2".
         */
        private DecimalFormat getNumberFormat() {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0", getDecimalFormatSymbols());
            if (prefs.getNumberGroupingSeparator().length() != 1) {
                decimalFormat.setGroupingUsed(false);
            }
            return decimalFormat;
        }

        private DecimalFormat getEditableNumberFormatFloating(int scale) {
            // Equal minimum and maximum fraction digits pad or round to exactly scale digits, e.g.
            // scale 3 gives 2.5 as "2.500".
            DecimalFormat decimalFormat = new DecimalFormat("##0.#", getDecimalFormatSymbols());
            if (prefs.getNumberGroupingSeparator().length() != 1) {
                decimalFormat.setGroupingUsed(false);
            }
            decimalFormat.setMaximumFractionDigits(scale);
            decimalFormat.setMinimumFractionDigits(scale);
            return decimalFormat;
        }

        private DecimalFormat getEditableNumberFormat() {
            DecimalFormat decimalFormat = new DecimalFormat("##0", getDecimalFormatSymbols());
            if (prefs.getNumberGroupingSeparator().length() != 1) {
                decimalFormat.setGroupingUsed(false);
            }
            return decimalFormat;
        }

    }

    public class Parser {
        private static final String NO_GROUPING_SEPARATOR = "Do not use grouping separator";

        private Parser() {}

        /**
         * Returns null for empty text. It rejects text that mixes '.' and ',', that contains the
         * grouping character, or that contains a space. Otherwise the whole text must parse,
         * giving a Long for whole values and a Double otherwise.
         */
        public Number parseNumber(String uiText) throws ParseException {
            if (Str.isEmpty(uiText)) {
                return null;
            }
            // "1.234,5" fails here, with the error index at the comma.
            if (uiText.contains(".") && uiText.contains(",")) {
                throw new ParseException("Only one type of separators is permitted. Choose to use '.' or ',' as your decimal separator", uiText.indexOf(','));
            } else if ((getDecimalFormatSymbols().getGroupingSeparator() == '.') && uiText.contains(".")) {
                throw new ParseException(NO_GROUPING_SEPARATOR, uiText.indexOf('.'));
            } else if ((getDecimalFormatSymbols().getGroupingSeparator() == ',') && uiText.contains(",")) {
                throw new ParseException(NO_GROUPING_SEPARATOR, uiText.indexOf(','));
            } else if (uiText.contains(" ")) {
                throw new ParseException(NO_GROUPING_SEPARATOR, uiText.indexOf(' '));
            } else {
                ParsePosition position = new ParsePosition(0);
                // Scale 0 only limits output; DecimalFormat parsing still reads fraction digits,
                // so "12.5" with a '.' decimal separator yields 12.5.
                Number number = getNumberFormatFloating(0).parse(uiText, position);
                // A partial parse such as "12x" stops at index 2, short of length 3, so trailing
                // characters are rejected instead of silently dropped.
                if (number == null || position.getIndex() != uiText.length()) {
                    throw new ParseException("Unparseable number: \"" + uiText + "\"", Math.max(position.getIndex(), position.getErrorIndex()));
                }
                return number;
            }
        }

    }

    /**
     * Starts from the default locale's symbols each call; a one-character preference overrides
     * them, and longer preferences keep the locale's characters.
     */
    public DecimalFormatSymbols getDecimalFormatSymbols() {
        DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols();
        if (prefs.getNumberGroupingSeparator().length() == 1) {
            decimalFormatSymbols.setGroupingSeparator(prefs.getNumberGroupingSeparator().toCharArray()[0]);
        }
        // An empty grouping preference sets the NUL character, so no visible character acts as a
        // grouping separator.
        if (prefs.getNumberGroupingSeparator().length() == 0) {
            decimalFormatSymbols.setGroupingSeparator('\0');
        }
        if (prefs.getNumberDecimalSeparator().length() == 1) {
            decimalFormatSymbols.setDecimalSeparator(prefs.getNumberDecimalSeparator().toCharArray()[0]);
        }
        return decimalFormatSymbols;
    }

    /**
     * Shared by Parser with scale 0, and reads the same separator preferences as the Formatter
     * methods.
     */
    private DecimalFormat getNumberFormatFloating(int scale) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#", getDecimalFormatSymbols());
        if (prefs.getNumberGroupingSeparator().length() != 1) {
            decimalFormat.setGroupingUsed(false);
        }
        decimalFormat.setMaximumFractionDigits(scale);
        decimalFormat.setMinimumFractionDigits(scale);
        return decimalFormat;
    }

    public TimePreferences getTimePreferences() {
        return this.timePreferences;
    }

    /**
     * Strips leading and trailing non-numeric text, turns commas into points, then drops anything
     * else, e.g. "€12,50" becomes "12.50".
     */
    public String removeCurrencySymbol(Object value) {
        return value
                .toString()
                .replaceAll("^[^0-9,.]+", "")
                .replaceAll("[^0-9,.]+$", "")
                .replace(",", ".")
                .replaceAll("[^0-9.]", "");
    }

    /**
     * Whitespace is removed before the grouping character, so space-grouped input like "1 234"
     * becomes "1234" whatever the preference.
     */
    public String removeGroupingSeparators(String value) {
        return removeGroupingSeparators(value, Character.toString(getDecimalFormatSymbols().getGroupingSeparator()));
    }

    public String removeGroupingSeparators(String value, String digitGroupingSymbol) {
        // Pattern.quote keeps a '.' separator literal instead of matching every character.
        return value.replaceAll("\\s", "").replaceAll(Pattern.quote(digitGroupingSymbol), "");
    }

    /**
     * Rewrites the value into '.' decimal and ',' grouping form before matching. With decimal ","
     * and grouping ".", "1.234,5" becomes "1,234.5" and passes.
     */
    public boolean isDecimalNumber(String value) {
        if (Str.isEmpty(value)) {
            return false;
        }
        String uiDecimalSeparator = prefs.getNumberDecimalSeparator();
        String uiGroupingSeparator = prefs.getNumberGroupingSeparator();
        String testValue = "";
        if (value.contains(uiDecimalSeparator)) {
            String[] split = value.split(Pattern.quote(uiDecimalSeparator));
            // Two or more decimal separators, or a trailing one as in "12," (split drops the empty
            // tail), give another length, leave testValue empty and return false.
            if (split.length == 2) {
                testValue = String.format("%s.%s", uiGroupingSeparator.isEmpty() ? split[0] : split[0].replace(uiGroupingSeparator, ","), split[1]);
            }
        } else {
            testValue = uiGroupingSeparator.isEmpty() ? value : value.replace(uiGroupingSeparator, ",");
        }
        return testValue.matches(DECIMAL_NUMBER_REGEX);
    }
}
