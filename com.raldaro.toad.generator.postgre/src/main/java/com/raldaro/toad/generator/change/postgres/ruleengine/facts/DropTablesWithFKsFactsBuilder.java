/*
 * Builds the drop_tables_with_foreign_keys fact. It holds the differences, taken from a copy of
 * the input list, that DifferenceIsDropTableWithFKs accepts for the chosen side, kept in input
 * order as a List.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceIsDropTableWithFKs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class DropTablesWithFKsFactsBuilder {

	private final List<IModelDifference> differences = new ArrayList<IModelDifference>();
	
	private final boolean isSource;
	
	public DropTablesWithFKsFactsBuilder(boolean isSource, List<IModelDifference> differences) {
		// A null list fails here instead of later in build.
		Objects.requireNonNull(differences);
		this.isSource = isSource;
		this.differences.addAll(differences);		
	}
	
	public Facts build() {
		Facts facts = new Facts();
		List<IModelDifference> modelDifferences = differences
				.stream()
				.filter(new DifferenceIsDropTableWithFKs(isSource))
				.collect(Collectors.toList());
		facts.put("drop_tables_with_foreign_keys", modelDifferences);
		return facts;
	}
}
