/*
 * Builds one fact, drop_constraints. It lists the input differences that
 * DifferenceContainsDropOrDropAndRecreateConstraint accepts for IPostgreConstraint, given the side
 * flag and the change provider. build reads only the copy that the constructor made.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferenceContainsDropOrDropAndRecreateConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class DropConstraintsFactsBuilder {
	
	private final List<IModelDifference> differences = new ArrayList<IModelDifference>();
	
	private final boolean isSource;
	
	private final IChangeTypeProvider changeProvider;

	public DropConstraintsFactsBuilder(boolean isSource, List<IModelDifference> differences, 
			IChangeTypeProvider changeProvider) {
		// A null list is rejected up front. The change provider is stored without a check and is
		// handed to the predicate on every build.
		Objects.requireNonNull(differences);
		this.isSource = isSource;
		this.differences.addAll(differences);
		this.changeProvider = changeProvider;
	}
	
	public Facts build() {
		Facts facts = new Facts();
		List<IModelDifference> dropConstraints = 
				differences
				.stream()
				.filter(new DifferenceContainsDropOrDropAndRecreateConstraint(isSource, 
						IPostgreConstraint.class, changeProvider))
				.collect(Collectors.toList());
		// The value is a plain List in input order rather than a Queue.
		facts.put("drop_constraints", dropConstraints);
		return facts;
	}
}
