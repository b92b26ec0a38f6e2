/*
 * Contract for an extension contribution: rules for one database system.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.model.DatabaseSystem;

import java.util.List;

/**
 * @see CompareRuleProvider
 */
public interface ICompareRuleProvider {

    List<ICompareRule> getRules();
    
    DatabaseSystem getSystem();
}
