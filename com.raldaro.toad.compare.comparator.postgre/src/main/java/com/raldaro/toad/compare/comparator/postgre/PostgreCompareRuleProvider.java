package com.raldaro.toad.compare.comparator.postgre;

import com.raldaro.toad.compare.rule.ICompareRule;
import com.raldaro.toad.compare.rule.ICompareRuleProvider;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider that is responsible for the return of the compare rules.
 */
public class PostgreCompareRuleProvider implements ICompareRuleProvider {
    private List<ICompareRule> rules;

    /**
     * Perform the initialization of the compare rules.
     */
    private void init() {
        // The list starts empty and nothing here adds to it, so PostgreSQL has no compare rules of
        // its own.
        rules = new ArrayList<ICompareRule>();
    }

    /** {@inheritDoc} */
    @Override
    public List<ICompareRule> getRules() {
        // Built lazily on first request, then the same list is returned every time; the check is
        // not synchronized.
        if (rules == null) {
            init();
        }
        return rules;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public DatabaseSystem getSystem() {
        return DatabaseSystem.POSTGRESQL;
    }
}
