/*
 * A generic drop-fact builder for one database object type. build keeps the differences of that
 * type that DropObjectDifferencesPredicate reports as drops for the chosen side. It stores them as
 * a queue under a key built from the type name.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropObjectDifferencesPredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class DropModelFactsBuilder {
	
	private final List<IModelDifference> differences = new ArrayList<IModelDifference>();
	
	private final boolean isSource;
	
	private final DatabaseObjectType type;
	
	/**
	 * The %s is replaced by the lowercased type name. For example, a type whose toString gives
	 * PROCEDURE yields the key drop_procedure.
	 */
	private final String FACT_ID_PATTERN = "drop_%s";

	public DropModelFactsBuilder(boolean isSource, List<IModelDifference> differences, DatabaseObjectType type) {
		Objects.requireNonNull(differences);
		Objects.requireNonNull(type);
		this.isSource = isSource;
		this.differences.addAll(differences);
		this.type = type;
	}
	
	public Facts build() {
		Facts facts = new Facts();
		List<IModelDifference> modelDifferences = differences
				.stream()
				.filter(new DifferencesObjectTypePredicate(type))
				.collect(Collectors.toList());
		Queue<IModelDifference> dropModelDifferences = modelDifferences
				.stream()
				.filter(new DropObjectDifferencesPredicate(isSource))
				.collect(Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
		// Locale.ROOT makes the lowercasing independent of the default locale, so the fact key is
		// the same on every machine.
		facts.put(String.format(FACT_ID_PATTERN, type.toString().toLowerCase(Locale.ROOT)), dropModelDifferences);
		return facts;
	}
}
