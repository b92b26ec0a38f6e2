/*
 * Checks whether text typed so far can still become a valid number, accepting unfinished forms
 * such as "-", "3." or "12e-". The constructor flags fix whether a sign and an exponent are
 * allowed. isValid first rejects exponents when they are off, then tries the integer and
 * fractional patterns.
 */
package com.raldaro.toad.core.util;

public class DashPositionVerifier {

    /**
     * Needs at least one character before the E, so "1e" counts as an exponent.
     */
    private static final String EXPONENT_REGEX = ".+[Ee].*";

    private static final String DASH_EXPONENT_REGEX = "([Ee][-+]?(\\d*)?)?";

    private static final String DASH_REGEX = "^(?!-)\\d+" + DASH_EXPONENT_REGEX;

    /**
     * A lone "-" is accepted so a negative value can be started; the lookahead stops a second
     * dash, so "--1" fails.
     */
    private static final String DASH_REGEX_NEGATIVE = "^(-)?(?!-)\\d+" + DASH_EXPONENT_REGEX + "|-";

    /**
     * Accepts '.' or ',' as the separator, and the digits after it are optional, so "3." and
     * "3,5e" both pass.
     */
    private static final String DASH_REGEX_FP = "^(?!-)\\d+(\\.|,)(\\d+" + DASH_EXPONENT_REGEX + ")?";

    private static final String DASH_REGEX_NEGATIVE_FP = "^(-)?(?!-)\\d+(\\.|,)(\\d+" + DASH_EXPONENT_REGEX + ")?|-";

    private final boolean negativeNumber;
    private final boolean exponentAllowed;

    public DashPositionVerifier(boolean negativeNumber, boolean exponentAllowed) {
        this.negativeNumber = negativeNumber;
        this.exponentAllowed = exponentAllowed;
    }

    public boolean isValid(String number) {
        if (!exponentAllowed && number.matches(EXPONENT_REGEX)) {
            return false;
        } else {
            return negativeNumber
                ? number.matches(DASH_REGEX_NEGATIVE) || number.matches(DASH_REGEX_NEGATIVE_FP)
                : number.matches(DASH_REGEX) || number.matches(DASH_REGEX_FP);
        }
    }
}
