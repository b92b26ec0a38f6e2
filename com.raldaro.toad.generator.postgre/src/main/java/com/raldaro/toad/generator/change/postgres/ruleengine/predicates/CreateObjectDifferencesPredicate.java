/*
 * Recognises a difference that creates an object. Among the items passing
 * ResolvedDifferenceItemsPredicate, exactly one must be EXTRA_OBJECT while the model on the
 * isSource side is null.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.function.Predicate;

public class CreateObjectDifferencesPredicate implements Predicate<IModelDifference> {

	private final boolean isSource;

	public CreateObjectDifferencesPredicate(boolean isSource) {
		this.isSource = isSource;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// The count must equal 1, so no match, or two resolved EXTRA_OBJECT items, both give
		// false. With isSource the source model must be null, otherwise the target model.
		if (difference
				.getModelDifferenceItems()
				.stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource))
				.filter(i -> i.getDifferenceType() == DifferenceType.EXTRA_OBJECT
						&& (isSource ? difference.getSourceModel() == null : difference.getTargetModel() == null)).count() == 1) {
			return true;
		}
		return false;
	}
}
