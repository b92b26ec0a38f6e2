/*
 * Both the supported system and the rule list are fixed: MySQL, and three shared single-instance
 * foreign key rules in one list that later calls return again.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the MySQL compare rules, built on first request and reused afterwards.
 */
public class MySqlCompareRuleProvider implements ICompareRuleProvider {

	private List<ICompareRule> rules;

	@Override
	public DatabaseSystem getSystem() {
		return DatabaseSystem.MYSQL;
	}

	@Override
	public List<ICompareRule> getRules() {
		if (rules == null) {
			// Callers get the rules in the order added here: the column rule, then the table rule,
			// then the index rule.
			rules = new ArrayList<ICompareRule>();
			rules.add(CreateFkColumnRule.getInstance());
			rules.add(CreateFkTableRule.getInstance());
			rules.add(CreateFkIndexRule.getInstance());
		}
		return rules;
	}

}
