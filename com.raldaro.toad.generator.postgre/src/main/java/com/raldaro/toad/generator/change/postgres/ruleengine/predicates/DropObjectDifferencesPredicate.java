/*
 * Recognises a difference that drops an object. Among the items passing
 * ResolvedDifferenceItemsPredicate, exactly one must be EXTRA_OBJECT while the model opposite the
 * isSource side is null.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.function.Predicate;

public class DropObjectDifferencesPredicate implements Predicate<IModelDifference> {

	private final boolean isSource;

	public DropObjectDifferencesPredicate(boolean isSource) {
		this.isSource = isSource;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// The count must equal 1, so zero or several matches give false. With isSource the target
		// model must be null, otherwise the source model, the mirror of the create check.
		if (difference
				.getModelDifferenceItems()
				.stream()
				.filter(new ResolvedDifferenceItemsPredicate(isSource))
				.filter(i -> i.getDifferenceType() == DifferenceType.EXTRA_OBJECT
						&& (isSource ? difference.getTargetModel() == null : difference.getSourceModel() == null)).count() == 1) {
			return true;
		}
		return false;
	}
}
