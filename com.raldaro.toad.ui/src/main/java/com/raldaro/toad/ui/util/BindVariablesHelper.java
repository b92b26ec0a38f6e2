/*
 * Rewrites ? placeholders in SQL into the numbered bind-variable form of a platform, skipping
 * marks that lie between quote characters. getInstance returns one lazily created shared instance,
 * and setPlatform should run before convertJavaToSql, because the conversion reads the connector
 * and the bundle qualifier it records. With a connector set and an unquoted ? present, the text is
 * parsed into regions and only the non-comment regions are renumbered, each starting again from 1.
 * Otherwise the string comes back unchanged. Quote spans come from a simple pairing of ', " and `
 * characters.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.ui.api.ISourceTextProvider;
import com.raldaro.toad.ui.dependencies.BasicSqlTextProvider;
import com.raldaro.toad.ui.parser.SimpleSqlTextParser;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindVariablesHelper {

    // Class is singleton
    private static BindVariablesHelper self = null;

    private static final String BIND_VARIABLE_CHAR = "?";
    private static final String VARIABLE_JAVA = "\\?";
    private IConnector con = null;

    private String bundleQualifier;

    /**
     * @return Singleton of the class
     */
    public static BindVariablesHelper getInstance() {
        // Created on the first call; later calls return the same instance, so a connector set by
        // one caller is seen by all.
        if (self == null)
            self = new BindVariablesHelper();
        return self;
    }

    /**
     * Sets database platform
     *
     * @param connector Connection to be used by the class
     */
    public BindVariablesHelper setPlatform(IConnector connector) {
        this.con = connector;
        // The qualifier is recorded only for a connector other than the empty one; with the empty
        // connector it keeps its previous value.
        if (connector != EmptyConnector.getInstance()) {
            bundleQualifier = connector.getPlatform().getFamily().getBundleQualifier();
        }
        // Returning the shared instance allows getInstance().setPlatform(c).convertJavaToSql(sql).
        return self;
    }

    /**
     * checks for bind variables outside quotes in the given SQL String.
     *
     * @param sqlString       String which will be searched for variables
     * @param variablePattern pattern of the variable to search for
     * @param dontThrow       not used
     * @return true if a variable is found outside quotes, false otherwise
     */
    private boolean replaceBindVariables(String sqlString, String variablePattern,
                                         boolean dontThrow) {

        if (sqlString == null)
            return false;

        Pattern pattern = Pattern.compile(variablePattern);
        Matcher matcher = pattern.matcher(sqlString);

        List<Point> quotationCoords = findQuotes(sqlString);

        // Stops at the first mark outside quotes: in "'?' = ?" the first ? (index 1) lies in span
        // (0,2) and is skipped, while the one at index 8 makes the result true.
        while (matcher.find()) {
            if (!isInsideQuotation(quotationCoords, matcher.start()))
                return true;
        }

        return false;
    }

    /**
     * replaces ? bind variables outside quotes in the given SQL String
     * with the numbered bind variable replacement of the platform.
     *
     * @param sqlString String which will be searched for variables
     * @return converted SQL String
     */
    public String convertJavaToSql(String sqlString) {
        String bindVariable;
        // An empty qualifier selects "?", otherwise the platform's replacement is used, and an
        // empty replacement also falls back to "?".
        bindVariable = (Str.isEmpty(bundleQualifier)) ? BIND_VARIABLE_CHAR : con.getPlatform().getBindVariableReplacement();
        if (Str.isEmpty(bindVariable)) {
            bindVariable = BIND_VARIABLE_CHAR;
        }
        if (con != null)
            return convertStringWithoutComments(sqlString, VARIABLE_JAVA, bindVariable, true);
        else if (BIND_VARIABLE_CHAR.equals(bindVariable))
            return sqlString;
        else
            return convertAllCharacters(sqlString, VARIABLE_JAVA, bindVariable, true, 1);
    }

    private String convertStringWithoutComments(String sqlString, String originalPattern,
                                                String newPattern, boolean operationBasedOnBoolean) {
        // When the replacement is "?" itself, or every ? is quoted, the input is returned
        // unchanged.
        if (replaceBindVariables(sqlString, originalPattern, true) && !BIND_VARIABLE_CHAR.equals(newPattern)) {
            StringBuilder finalString = new StringBuilder();
            ISourceTextProvider sqlTextProvider = new BasicSqlTextProvider(con, "");
            TextParser parser = new SimpleSqlTextParser(sqlTextProvider, con.getLanguage());
            Set<IParseInfo> positions = new TreeSet<>();
            positions = parser.parse(new Executable(sqlString)).getRegions();

            // The output is rebuilt region by region as text, then terminator, then a line
            // separator, so every region ends with a new line.
            for (IParseInfo statement : positions) {
                if (!statement.isComment())
                    finalString.append(convertAllCharacters(statement.getText(), originalPattern,
                            newPattern, operationBasedOnBoolean, 1));
                else
                    finalString.append(statement.getText());

                // The terminator is cut from the region's source text by its offsets and is empty
                // when its size is 0.
                String terminator = (statement.getTerminatorSize() > 0) ? statement.getSourceText()
                        .substring(statement.getTerminatorOffset(), statement.getTerminatorEndOffset()) : "";
                finalString.append(terminator);
                finalString.append(System.getProperty("line.separator"));
            }
            return finalString.toString();
        }
        return sqlString;
    }

    private String convertAllCharacters(String sqlString, String originalPattern,
                                        String newPattern, boolean operationBasedOnBoolean, int startCounter) {
        // With replacement R and startCounter 1, "a = ? or b = ?" becomes "a = R1 or b = R2".
        int varCounter = startCounter;
        StringBuilder sb = new StringBuilder(sqlString);

        Pattern pattern = Pattern.compile(originalPattern);
        Matcher matcher = pattern.matcher(sb.toString());

        List<Point> quotationCoords = findQuotes(sb.toString());

        while (matcher.find()) {
            if (!isInsideQuotation(quotationCoords, matcher.start())) {
                if (operationBasedOnBoolean) {
                    sb.replace(matcher.start(), matcher.end(),
                            new StringBuilder(newPattern).append(varCounter++).toString());
                } else {
                    sb.replace(matcher.start(), matcher.end(), newPattern);
                }
                // Replacing changes the text length, so the matcher and quote spans are rebuilt
                // and the search starts again from index 0; quoted marks met again are skipped
                // again.
                matcher = pattern.matcher(sb.toString());
                quotationCoords = findQuotes(sb.toString());
            }
        }
        return sb.toString();
    }

    private boolean isInsideQuotation(List<Point> points, int startIndex) {
        for (Point point : points) {
            // The bounds are exclusive, so only characters strictly between the two quote
            // characters count as quoted.
            if (startIndex > point.x && startIndex < point.y)
                return true;
        }
        return false;
    }

    /**
     * Each quote character is tracked separately, and its next occurrence closes the span: "'it''s
     * ?'" gives (0,3) and (4,8). A quote that is never closed yields no span, so marks after it
     * count as unquoted.
     */
    private List<Point> findQuotes(String text) {
        char[] chars = text.toCharArray();
        char[] quotesArray = {'"', '\'', '`'};
        int[] quotesCoords = {-1, -1, -1};
        List<Point> quotedVector = new ArrayList<>();
        for (int i = 0; i < chars.length; i++) {
            for (int j = 0; j < quotesArray.length; j++) {
                if (chars[i] == quotesArray[j]) {
                    if (quotesCoords[j] != -1) {
                        quotedVector.add(new Point(quotesCoords[j], i));
                        quotesCoords[j] = -1;
                    } else {
                        quotesCoords[j] = i;
                    }
                }
            }
        }
        return quotedVector;
    }
}
