/*
 * Singleton keyword filter that adds FOLLOWS and PRECEDES to the default filter set. The private
 * constructor leaves getInstance as the only way to obtain it, and the factory picks it for
 * servers at or below 5.7.1.
 */
package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.ui.contentassist.filter.DefaultDatabaseKeywordFilter;
import com.raldaro.toad.ui.contentassist.filter.IDatabaseKeywordsFilter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MySQL571DatabaseKeywordsFilter extends DefaultDatabaseKeywordFilter {

    private static final Set<String> FILTERED_KEYWORDS = new HashSet<>(Arrays.asList("FOLLOWS", "PRECEDES"));

    private static final IDatabaseKeywordsFilter INSTANCE = new MySQL571DatabaseKeywordsFilter();

    private MySQL571DatabaseKeywordsFilter() {
    }

    public static IDatabaseKeywordsFilter getInstance() {
        return INSTANCE;
    }

    @Override
    protected Set<String> createFilterSet() {
        // Starts from the default set so its entries stay filtered, and the set returned by super
        // must be mutable because addAll changes it in place.
        Set<String> set = super.createFilterSet();
        set.addAll(FILTERED_KEYWORDS);
        return set;
    }
}
