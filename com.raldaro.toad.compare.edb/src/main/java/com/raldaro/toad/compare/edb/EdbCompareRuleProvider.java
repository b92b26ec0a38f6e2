/*
 * Supplies the EDB compare rules: getRules creates an empty list on first use and returns that
 * same list on each later call, so any rules come only from what callers add to it.
 */
package com.raldaro.toad.compare.edb;

import com.raldaro.toad.compare.rule.ICompareRule;
import com.raldaro.toad.compare.rule.ICompareRuleProvider;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

public class EdbCompareRuleProvider implements ICompareRuleProvider {
	private List<ICompareRule> rules;
	
	private void init() {
		rules = new ArrayList <ICompareRule>();
	}
	
	@Override
	public List<ICompareRule> getRules() {
		if (rules == null) {
			init();
		}
		return rules;
	}

	@Override
	public DatabaseSystem getSystem() {
		return DatabaseSystem.EDB;
	}

}
