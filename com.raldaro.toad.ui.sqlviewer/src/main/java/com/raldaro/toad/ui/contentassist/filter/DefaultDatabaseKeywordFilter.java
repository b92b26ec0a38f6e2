/*
 * Narrows the tokens the parser expects at the caret to the ones worth offering as keyword
 * proposals, using FILTER_STRINGS as the set of words to exclude.
 */
package com.raldaro.toad.ui.contentassist.filter;

import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultDatabaseKeywordFilter implements IDatabaseKeywordsFilter {

    private static final IDatabaseKeywordsFilter INSTANCE = new DefaultDatabaseKeywordFilter();

    protected DefaultDatabaseKeywordFilter() {
        // singleton
    }

    public static IDatabaseKeywordsFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public List<ExpectedToken> filter(List<ExpectedToken> strings) {
        List<ExpectedToken> filtered = new ArrayList<ExpectedToken>();
        Set<String> filterStrings = createFilterSet();
        for (ExpectedToken s : strings) {
            if (s.text.trim().length() == 0 || s.equals("*")) {
                // blank tokens and "*" are never proposed
            } else if (s.text.length() == 1 || s.equals(":=") || Str.isUpper(s.text) && !filterStrings.contains(s.text)) {
                filtered.add(s);
            }
        }
        return filtered;
    }

    /**
     * Builds a new set from FILTER_STRINGS on every filter call, and a subclass can override it to
     * exclude other words.
     */
    protected Set<String> createFilterSet() {
        return new HashSet<String>(Arrays.asList(FILTER_STRINGS));
    }
}
