package com.raldaro.toad.core.util;

/**
 * Verifies that edit field contains only decimal values.
 */
public class OnlyDecimalNumberValueVerifier extends OnlyNumberValueVerifier {

  private final String separator;

  /**
   * Create new instance of the verifier.
   * 
   * @param negative
   *          Indicates whether negative values are allowed
   * @param onlyDigits
   *          Indicates whether edit field should contain only digits.
   * @param separator
   *          Indicates what decimal separator are allowed.
   * @param convertorHelper
   *          helper providing the number format symbols
   */
  public OnlyDecimalNumberValueVerifier(boolean negative, boolean onlyDigits, String separator, ConvertorHelper convertorHelper) {
    super(negative, onlyDigits, convertorHelper);
    this.separator = separator;
  }

  /**
   * The decimal separator is added to the base set; the base class does not check how many
   * separators appear or where they are.
   */
  @Override
  protected String getAllowedCharacters() {
    // The separator given to the constructor is appended as is, and every character in it is
    // allowed.
    return super.getAllowedCharacters() + this.separator;
  }
}
