/*
 * Decides whether a model difference should be handled as an alter: it keeps items that are not
 * EXTRA_OBJECT and that pass ResolvedDifferenceItemsPredicate for the isSource flag.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.Optional;
import java.util.function.Predicate;

public class AlterObjectDifferencesPredicate implements Predicate<IModelDifference> {

	private final boolean isSource;

	/**
	 * When present and true for the whole difference, every item is filtered out and test returns
	 * false. When empty, orElse(FALSE) lets the items through.
	 */
	private final Optional<Predicate<IModelDifference>> dropAndCreateChangeType;

	public AlterObjectDifferencesPredicate(boolean isSource, Optional<Predicate<IModelDifference>> dropAndCreateChangeType) {
		this.isSource = isSource;
		this.dropAndCreateChangeType = dropAndCreateChangeType;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// The optional predicate receives the whole difference, not the current item, so it gives
		// the same answer for every item.
		if (difference
				.getModelDifferenceItems()
				.stream()
				.filter(i -> i.getDifferenceType() != DifferenceType.EXTRA_OBJECT
							&& !dropAndCreateChangeType.flatMap(p -> Optional.of(p.test(difference))).orElse(Boolean.FALSE))
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).count() > 0) {
			return true;
		}
		return false;
	}	
	
}
