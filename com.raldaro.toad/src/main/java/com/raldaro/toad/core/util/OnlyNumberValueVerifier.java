package com.raldaro.toad.core.util;

import com.raldaro.toad.util.string.Str;

/**
 * Verifier that ensures only numeric value input in text fields.
 */
public class OnlyNumberValueVerifier {

  private static final String DASH = "-";

  private static final String DIGITS = "0123456789"; //$NON-NLS-1$
  private static final String EXPONENT = "eE"; //$NON-NLS-1$

  private boolean negative = false;
  private boolean onlyDigits = true;
  
  private final ConvertorHelper convertorHelper;
  private final DashPositionVerifier dashPositionVerifier;

  public OnlyNumberValueVerifier(boolean negative, boolean onlyDigits, ConvertorHelper convertorHelper) {
    this.negative = negative;
    this.onlyDigits = onlyDigits;
    this.convertorHelper = convertorHelper;
    // Dashes are checked separately; when exponents are allowed, a dash may also follow the
    // exponent.
    dashPositionVerifier = new DashPositionVerifier(negative, !onlyDigits);
  }

  /**
   * Composes string which contains allowed characters in edit field. Should be overridden in subclasses which needs some special characters in edition.
   * 
   * @return string which contains allowed characters in edit field.
   */
  protected String getAllowedCharacters() {
    String result = DIGITS;

    if (negative) {
      // The dash is only allowed as a character here; its position is checked by
      // dashPositionVerifier.
      result = result + DASH;
    }

    if (!onlyDigits) {
      result = result + EXPONENT;
      // Exponent notation such as "1e-5" needs a dash even when negative values are not allowed.
      result = result + DASH;
    }

    // The grouping separator of the current format symbols is always allowed, because it is
    // removed before the dash check.
    char groupingSeparator = this.convertorHelper.getDecimalFormatSymbols().getGroupingSeparator();
    result = result + groupingSeparator;

    return result;
  }
  /**
   * Checks new edit field text for valid.
   * 
   * @param eventText
   *          - new editor text.
   * @param wholeText
   *          - old edit field text.
   * @return - true if eventText fits table cell requirements.
   */
  public boolean isValid(String eventText, String wholeText) {
    // Empty text is always valid, so clearing the field is never blocked.
    if (Str.isEmpty(wholeText)) {
      return true;
    }
    // Grouping separators are removed first so that they do not affect where a dash is allowed.
    final String number = this.convertorHelper.removeGroupingSeparators(wholeText);

    // This check is made on the whole text, while the character check below looks only at the
    // newly entered text.
    if (!this.dashPositionVerifier.isValid(number)) {
      return false;
    }

    for (char ch : eventText.toCharArray()) {
      if (getAllowedCharacters().indexOf(ch) == -1) {
        return false;
      }
    }
    return true;
  }
}
