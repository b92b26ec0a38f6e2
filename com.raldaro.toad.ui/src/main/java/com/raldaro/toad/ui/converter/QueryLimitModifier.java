/*
 * Replaces or adds a LIMIT clause at the end of a query.
 */
package com.raldaro.toad.ui.converter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryLimitModifier {

    @SuppressWarnings("RegExpUnnecessaryNonCapturingGroup")
    private static final Pattern SINGLE_LINE_COMMENT_PATTERN = Pattern.compile("(?:--.*?$)", Pattern.DOTALL | Pattern.MULTILINE);
    @SuppressWarnings("RegExpUnnecessaryNonCapturingGroup")
    private static final Pattern MULTI_LINE_COMMENT_PATTERN = Pattern.compile("(?:/\\*.*?\\*/)", Pattern.DOTALL);
    /**
     * The greedy first group makes this match the last LIMIT n, and matches() allows only
     * whitespace after it; LIMIT n OFFSET m does not match, so that query is kept and the new
     * clause is appended after it.
     */
    private static final Pattern LIMIT_CLAUSE_PATTERN = Pattern.compile("(?i)(.*)( LIMIT\\s*\\d+\\s*)", Pattern.DOTALL);

    /**
     * Example: select * from t limit 10 with LIMIT 100 becomes select * from t LIMIT 100.
     */
    public String addLimit(final String query, final String newLimitClause) {
        return cleanQuery(query) + " " + newLimitClause;
    }

    private static String cleanQuery(final String query) {
        String cleanQuery = query;
        // Comments are stripped only when LIMIT appears somewhere in the query, so other queries
        // pass through unchanged.
        if (query.toUpperCase(Locale.ENGLISH).contains("LIMIT")) {
            cleanQuery = removeComments(cleanQuery);
            cleanQuery = removeLimit(cleanQuery);
        }
        return cleanQuery;
    }

    private static String removeLimit(final String query) {
        final Matcher matcher = LIMIT_CLAUSE_PATTERN.matcher(query);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return query;
    }

    private static String removeComments(final String query) {
        final String result = SINGLE_LINE_COMMENT_PATTERN.matcher(query).replaceAll("");
        return MULTI_LINE_COMMENT_PATTERN.matcher(result).replaceAll("");
    }
}
