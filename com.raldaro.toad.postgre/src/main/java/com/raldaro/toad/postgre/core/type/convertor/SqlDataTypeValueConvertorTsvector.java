package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.exception.IncorrectDataTypeConvertorException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.sql.PgDriverWrapper;
import com.raldaro.toad.util.exception.ReflectionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts tsvector values between text typed by the user, SQL script literals and display text;
 * the database side of a value is a driver PGobject reached through reflection.
 */
public class SqlDataTypeValueConvertorTsvector extends PgSqlDataTypeValueConvertor {
    private static final String EXPECTED_TYPE = "PGobject";

    @Override
    public void checkType(Object data) {
        // Compares only the simple class name, so any class called PGobject passes regardless of
        // package; a null argument throws NullPointerException here.
        if (!data.getClass().getSimpleName().equals(EXPECTED_TYPE)) {
            throw new IncorrectDataTypeConvertorException(data, EXPECTED_TYPE, data.getClass().getName());
        }
    }

    @Override
    public Object convertTextToValue(String data, ConversionProperties properties) throws DbDataTypeParseException {
        if (data == null) {
            return null;
        }
        Object result = null;
        try {
            PgDriverWrapper driverWrapper = getDriverWrapper(properties);
            // The PGobject is created through the driver wrapper so that this code never links
            // against the driver classes directly.
            result = driverWrapper._PGobject_constructor();
            driverWrapper._PGobject_setValue(result, data);
            // The object is typed as tsvector, so the server parses the text as a tsvector value.
            driverWrapper._PGobject_setType(result, "tsvector");
        } catch (ReflectionException e) {
            throw new DbDataTypeParseException(e);
        }

        return result;
    }

    // Wraps the body in a dollar-quote tag that does not occur in the body itself
    static String dollarQuote(String body) {
        String tag = "$$";
        // Appending "$" to the body stops the body from ending in "$", which would merge with the
        // closing tag; for example, "a$" with tag $$ would become $$a$$$.
        for (int i = 0; (body + "$").contains(tag); i++) {
            // Tags are tried in order $t0$, $t1$, and so on until one does not appear in the body
            // plus "$".
            tag = "$t" + i + "$";
        }
        // Dollar quoting means quotes and backslashes inside the body need no escaping.
        return tag.concat(body).concat(tag);
    }

    @Override
    public String convertValueToScript(Object data, ConversionProperties properties) {
        if (data == null) {
            // A null value yields an empty script fragment, not the literal NULL.
            return "";
        }

        String quotedString = "NULL";

        // A String arrives when the user edits a cell; other values are checked below to be
        // PGobject.
        if (data instanceof String) {
            String resultString = "";

            // "data" string has at least one pair like 'word':N (w - word, N - number). The string should be normalized
            if (data.toString().matches("^(?s).*:\\d.*$")) {

                // Used the pattern to search a character sequences in the string which have the correct starting and ending
                // single quotes like 'aa bb'. The input string should consist one aa bb sequence (or multiple ones
                // separated by a single space)
                Pattern p = Pattern.compile("'.+?\\d[ABCDabcd]?( |$)|'.+?'( |$)");

                Matcher m = p.matcher(data.toString());

                while (m.find()) {
                    String singleQuotesString = m.group();

                    // A lexeme that itself contains a colon splits into more than two parts and
                    // falls through to the no-position branch.
                    String[] pair = singleQuotesString.split(":");

                    if (pair.length == 2) { // if the string contains single colon like 'aa bb':1A
                        pair[0] = pair[0].replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", ""); // Removes first and last single
                                                                                                 // quotes/apostrophes
                        for (String position : pair[1].split(",")) { // split string with multiple positions
                            String term = pair[0];
                            // Only terms containing a space or a quote are wrapped back in quotes;
                            // inner quotes are not doubled.
                            if (term.contains(" ") || term.contains("'")) {
                                term = "'".concat(term).concat("'");
                            }

                            resultString = resultString.concat(term).concat(":").concat(position).concat(" ");
                        }

                    } else { // If the string has no colon ( only term like aa bb)
                        String term = singleQuotesString.replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", "");
                        if (term.contains(" ") || term.contains("'")) {
                            term = "'".concat(term).concat("'");
                        }
                        resultString = resultString.concat(term).concat(" ");

                    }
                }
            } else { // The string hasn't got ':' symbols like 'aa bb' 'cc'

                String str2 = data.toString();

                // A single character "'" both starts and ends with a quote, so substring(1, 0)
                // would throw StringIndexOutOfBoundsException.
                if (str2.startsWith("'") && str2.endsWith("'")) { // if the string has starting and ending single quotes like 'aa 'bb
                                                                  // cc'
                    str2 = data.toString().substring(1, data.toString().length() - 1);
                }
                // Splitting on "' '" separates adjacent quoted terms; for example, the input 'aa
                // bb' 'cc' gives the terms "aa bb" and "cc".
                for (String term : str2.split("' '")) {
                    if (term.contains(" ") || term.contains("'")) {
                        term = "'".concat(term).concat("'");
                    }

                    resultString = resultString.concat(" ").concat(term);
                }
            }
            // Leading and trailing whitespace is trimmed before quoting, because each branch adds
            // a separator space at one end of the result.
            quotedString = dollarQuote(resultString.replaceFirst("\\s+$", "").replaceFirst("^\\s+", "")).concat("::tsvector");
            return quotedString;
        }

        // From here the same normalisation is applied to toString() of a driver PGobject.
        checkType(data);
        String resultString = "";

        // "data" string has at least one pair like 'word':N (w - word, N - number). The string should be normalized
        if (data.toString().matches("^(?s).*:\\d.*$")) {

            // Used the pattern to search a character sequences in the string which have the correct starting and ending
            // single quotes like 'aa bb'. The input string should consist one aa bb sequence (or multiple ones separated
            // by a single space)
            Pattern p = Pattern.compile("'.+?\\d[ABCDabcd]?( |$)|'.+?'( |$)");

            Matcher m = p.matcher(data.toString());

            while (m.find()) {
                String singleQuotesString = m.group();

                String[] pair = singleQuotesString.split(":");

                if (pair.length == 2) { // if the string contains single colon like 'aa bb':1A
                    pair[0] = pair[0].replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", ""); // Removes first and last single
                                                                                             // quotes/apostrophes
                    for (String position : pair[1].split(",")) { // split string with multiple positions

                        String term = pair[0];
                        if (term.contains(" ") || term.contains("'")) {
                            term = "'".concat(term).concat("'");
                        }

                        resultString = resultString.concat(term).concat(":").concat(position).concat(" ");
                    }

                } else { // If the string has no colon ( only term like aa bb)
                    String term = singleQuotesString.replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", "");
                    if (term.contains(" ") || term.contains("'")) {
                        term = "'".concat(term).concat("'");
                    }
                    resultString = resultString.concat(term).concat(" ");

                }
            }
        } else { // The string hasn't got ':' symbols like 'aa bb' 'cc'

            String str2 = data.toString();

            if (str2.startsWith("'") && str2.endsWith("'")) { // if the string has starting and ending single quotes like 'aa 'bb
                                                              // cc'
                str2 = data.toString().substring(1, data.toString().length() - 1);
            }
            for (String term : str2.split("' '")) {
                if (term.contains(" ") || term.contains("'")) {
                    term = "'".concat(term).concat("'");
                }

                resultString = resultString.concat(" ").concat(term);
            }
        }
        quotedString = dollarQuote(resultString.replaceFirst("\\s+$", "").replaceFirst("^\\s+", "")).concat("::tsvector");

        return quotedString;
    }

    @Override
    public String convertValueToUIText(Object data, ConversionProperties properties) {
        if (data == null) {
            return "";
        }

        // This is the same parsing as convertValueToScript but without dollar quoting or the
        // ::tsvector cast.
        String quotedString = "";
        if (data instanceof String) {
            String resultString = "";

            // "data" string has at least one pair like 'word':N (w - word, N - number). The string should be normalized
            if (data.toString().matches("^(?s).*:\\d.*$")) {

                // Used the pattern to search a character sequences in the string which have the correct starting and ending
                // single quotes like 'aa bb'. The input string should consist one aa bb sequence (or multiple ones separated
                // by a single space)
                Pattern p = Pattern.compile("'.+?\\d[ABCDabcd]?( |$)|'.+?'( |$)");

                Matcher m = p.matcher(data.toString());

                while (m.find()) {
                    String singleQuotesString = m.group();

                    String[] pair = singleQuotesString.split(":");

                    if (pair.length == 2) { // if the string contains single colon like 'aa bb':1A
                        pair[0] = pair[0].replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", ""); // Removes first and last single
                                                                                                 // quotes/apostrophes
                        for (String position : pair[1].split(",")) { // split string with multiple positions
                            String term = pair[0];
                            if (term.contains(" ") || term.contains("'")) {
                                term = "'".concat(term).concat("'");
                            }

                            resultString = resultString.concat(term).concat(":").concat(position).concat(" ");
                        }

                    } else { // If the string has no colon ( only term like aa bb)
                        String term = singleQuotesString.replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", "");
                        if (term.contains(" ") || term.contains("'")) {
                            term = "'".concat(term).concat("'");
                        }
                        resultString = resultString.concat(term).concat(" ");

                    }
                }
            } else { // The string hasn't got ':' symbols like 'aa bb' 'cc'

                String str2 = data.toString();

                if (str2.startsWith("'") && str2.endsWith("'")) { // if the string has starting and ending single quotes like 'aa
                                                                  // 'bb cc'
                    str2 = data.toString().substring(1, data.toString().length() - 1);
                }
                for (String term : str2.split("' '")) {
                    if (term.contains(" ") || term.contains("'")) {
                        term = "'".concat(term).concat("'");
                    }

                    resultString = resultString.concat(" ").concat(term);
                }
            }
            quotedString = resultString.replaceFirst("\\s+$", "").replaceFirst("^\\s+", "");
            return quotedString;
        }

        checkType(data);
        String resultString = "";

        // "data" string has at least one pair like 'word':N (w - word, N - number). The string should be normalized
        if (data.toString().matches("^(?s).*:\\d.*$")) {

            // Used the pattern to search a character sequences in the string which have the correct starting and ending
            // single quotes like 'aa bb'. The input string should consist one aa bb sequence (or multiple ones separated
            // by a single space)
            Pattern p = Pattern.compile("'.+?\\d[ABCDabcd]?( |$)|'.+?'( |$)");

            Matcher m = p.matcher(data.toString());

            while (m.find()) {
                String singleQuotesString = m.group();

                String[] pair = singleQuotesString.split(":");

                if (pair.length == 2) { // if the string contains single colon like 'aa bb':1A
                    pair[0] = pair[0].replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", ""); // Removes first and last single
                                                                                             // quotes/apostrophes
                    for (String position : pair[1].split(",")) { // split string with multiple positions

                        String term = pair[0];
                        if (term.contains(" ") || term.contains("'")) {
                            term = "'".concat(term).concat("'");
                        }

                        resultString = resultString.concat(term).concat(":").concat(position).concat(" ");
                    }

                } else { // If the string has no colon ( only term like aa bb)
                    String term = singleQuotesString.replaceFirst("^\\s*'", "").replaceFirst("'\\s*$", "");
                    if (term.contains(" ") || term.contains("'")) {
                        term = "'".concat(term).concat("'");
                    }
                    resultString = resultString.concat(term).concat(" ");

                }
            }
        } else { // The string hasn't got ':' symbols like 'aa bb' 'cc'

            String str2 = data.toString();

            if (str2.startsWith("'") && str2.endsWith("'")) { // if the string has starting and ending single quotes like 'aa 'bb
                                                              // cc'
                str2 = data.toString().substring(1, data.toString().length() - 1);
            }
            for (String term : str2.split("' '")) {
                if (term.contains(" ") || term.contains("'")) {
                    term = "'".concat(term).concat("'");
                }

                resultString = resultString.concat(" ").concat(term);
            }
        }
        quotedString = resultString.replaceFirst("\\s+$", "").replaceFirst("^\\s+", "");

        // If normalisation produced nothing, the raw object text is shown instead, so the cell is
        // never blank for a non-null value.
        return !quotedString.isEmpty() ? quotedString : data.toString();
    }

}
