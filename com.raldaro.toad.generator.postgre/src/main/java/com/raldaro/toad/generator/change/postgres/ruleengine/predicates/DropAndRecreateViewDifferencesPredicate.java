/*
 * Matches a difference that contains a resolved item which is not EXTRA_OBJECT and for whose type
 * the provider returns a null ChangeType.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;

import java.util.function.Predicate;

public class DropAndRecreateViewDifferencesPredicate  implements Predicate<IModelDifference> {

	private final boolean isSource;

	private final IChangeTypeProvider provider;

	public DropAndRecreateViewDifferencesPredicate(boolean isSource, IChangeTypeProvider provider) {
		this.isSource = isSource;
		this.provider = provider;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// EXTRA_OBJECT items are excluded first, so a plain create or drop item never matches
		// here. An item whose type the provider maps to any ChangeType also fails.
		if (difference
				.getModelDifferenceItems()
				.stream()
				.filter(i -> i.getDifferenceType() != DifferenceType.EXTRA_OBJECT
						&& provider.getSyncType(i.getDifferenceType()) == null)
				.filter(new ResolvedDifferenceItemsPredicate(isSource)).count() > 0) {
			return true;
		}
		return false;
	}
}
