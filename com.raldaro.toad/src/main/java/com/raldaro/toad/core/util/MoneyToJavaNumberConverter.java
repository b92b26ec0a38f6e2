/*
 * Turns a money string written for a locale into plain Java number text by removing the currency
 * symbol and grouping separators and turning the decimal separator into a dot. convert builds each
 * regex from the locale's DecimalFormat symbols through getCurrencySymbol and getSeparator; with
 * no locale, or a non-DecimalFormat format, the value comes back unchanged.
 */
package com.raldaro.toad.core.util;

import com.raldaro.toad.util.logging.Logger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

public class MoneyToJavaNumberConverter {
  private static final String JAVA_DECIMAL_SEPARATOR = ".";
  
  private final Locale locale;
  private final String value;

  public MoneyToJavaNumberConverter(Locale locale, String value) {
    this.locale = locale;
    this.value = value;
  }

  public String convert() {
    if (locale == null) {
      Logger.getLogger(getClass()).debug(NLS.bind("No locale defined. Returning original value: {0}", value));
      return value;
    }
    NumberFormat format = NumberFormat.getInstance(locale);
    if (format instanceof DecimalFormat) {
      DecimalFormat decimalFormat = (DecimalFormat) format;
      DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
      
      String symbol = getCurrencySymbol(decimalFormat, locale);
      String groupingSeperator = getSeparator(symbols.getGroupingSeparator());
      String decimalSeperator = getSeparator(symbols.getDecimalSeparator());
      
      // Grouping separators go before the decimal one is replaced: with grouping '.' and decimal
      // ',', "1.234,5 €" becomes "1234,5 " and then "1234.5".
      return value.replaceAll(symbol, "").replaceAll(groupingSeperator, "").replaceAll(decimalSeperator, JAVA_DECIMAL_SEPARATOR).trim();
    }
    return value;
  }

  private String getCurrencySymbol(DecimalFormat decimalFormat, Locale locale) {
    String symbol = decimalFormat.getCurrency().getSymbol(locale);
    // A locale with no real currency reports "XXX", so the generic currency sign is matched
    // instead.
    if (symbol.equals("XXX")) {
      return "¤"; //$NON-NLS-1$
    }
    // Quoting makes symbols such as "$" match literally inside replaceAll.
    return Pattern.quote(symbol);
  }
  
  private String getSeparator(char groupingSeparator) {
    // A no-break space separator also matches any whitespace, so ordinary spaces typed in its
    // place are stripped too.
    if (groupingSeparator == 0x00A0) {
      return "\\s" + "|" + "\u00A0";
    }
    return Pattern.quote(String.valueOf(groupingSeparator));
  }
  
}
