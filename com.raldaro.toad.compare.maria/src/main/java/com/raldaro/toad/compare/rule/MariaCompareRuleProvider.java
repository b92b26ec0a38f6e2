/*
 * Supplies the MariaDB set of compare rules, tagged by getSystem as DatabaseSystem.MARIADB. The
 * list is built on the first getRules call, and later calls return that same list object.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.List;

public class MariaCompareRuleProvider implements ICompareRuleProvider {

	private List<ICompareRule> rules;

	/**
	 * Fills the list in a fixed order: forward checks with their Reverse counterparts, then the
	 * foreign-key creation rules. Each entry is that rule's shared singleton, so every provider
	 * holds the same rule instances.
	 */
	private void init() {
		rules = new ArrayList<ICompareRule>();
		rules.add(MariaInnoDBForeignKeyPartitioningRule.getInstance());
		rules.add(MariaColumnStorageEngineRule.getInstance());
		rules.add(MariaSpatialDataRule.getInstance());
		rules.add(MariaReverseInnoDBForeignKeyPartitioningRule.getInstance());
		rules.add(MariaReverseSpatialDataRule.getInstance());
		rules.add(MariaReverseNDBKeyPartitioningRule.getInstance());
		rules.add(MariaEnginePartitioningSupportRule.getInstance());
		rules.add(MariaReverseEnginePartitioningSupportRule.getInstance());

		rules.add(CreateFkColumnRule.getInstance());
		rules.add(CreateFkTableRule.getInstance());
		rules.add(MariaEngineForeignKeySupportRule.getInstance());
		rules.add(MariaReverseEngineForeignKeySupportRule.getInstance());
		rules.add(CreateFkIndexRule.getInstance());
	}

	@Override
	public DatabaseSystem getSystem() {
		return DatabaseSystem.MARIADB;
	}

	@Override
	public List<ICompareRule> getRules() {
		// A null list means init has not run yet.
		if (rules == null) {
			init();
		}
		return rules;
	}

}
