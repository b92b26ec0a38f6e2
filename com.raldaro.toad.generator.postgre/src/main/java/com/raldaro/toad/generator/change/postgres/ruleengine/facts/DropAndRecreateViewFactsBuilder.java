/*
 * Collects the view differences that need dropping and recreating, for a rule engine run. The
 * constructor copies the input list, and build filters that copy in two passes. The first pass
 * keeps differences of type VIEW. The second applies DropAndRecreateViewDifferencesPredicate with
 * the side flag and the change type provider. The matches are stored as one named fact.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropAndRecreateViewDifferencesPredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class DropAndRecreateViewFactsBuilder {
	
	private final List<IModelDifference> differences = new ArrayList<>();
	
	private final boolean isSource;
	
	private final IChangeTypeProvider provider;

	public DropAndRecreateViewFactsBuilder(boolean isSource, List<IModelDifference> differences, IChangeTypeProvider provider) {
		this.isSource = isSource;
		// The input is copied, so later edits to the caller's list never reach build. A null list
		// fails here with the NullPointerException thrown by addAll.
		this.differences.addAll(differences);
		this.provider = provider;
	}
	
	public Facts build() {
		Facts facts = new Facts();
		List<IModelDifference> modelDifferences = differences
				.stream()
				.filter(new DifferencesObjectTypePredicate(DatabaseObjectType.VIEW))
				.collect(Collectors.toList());
		Queue<IModelDifference> dropAndRecreateModelDifferences = modelDifferences
				.stream()
				.filter(new DropAndRecreateViewDifferencesPredicate(isSource, provider))
				.collect(Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
		// The value is a LinkedList typed as Queue, holding the matches in input order.
		facts.put("drop_and_recreate_view", dropAndRecreateModelDifferences);
		return facts;
	}
}
