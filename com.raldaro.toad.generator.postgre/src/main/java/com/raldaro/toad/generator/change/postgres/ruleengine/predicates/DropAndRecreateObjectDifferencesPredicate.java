/*
 * Matches a difference when at least one item maps through the provider to the configured
 * drop-and-create ChangeType and also passes ResolvedDifferenceItemsPredicate for isSource.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.generator.change.ChangeType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.IChangeTypeProvider;

import java.util.function.Predicate;

public class DropAndRecreateObjectDifferencesPredicate implements Predicate<IModelDifference> {

	private final boolean isSource;
	private final ChangeType dropAndCreateChangeType;
	private final IChangeTypeProvider provider;

	public DropAndRecreateObjectDifferencesPredicate(boolean isSource, ChangeType dropAndCreateChangeType, IChangeTypeProvider provider) {
		this.isSource = isSource;
		this.dropAndCreateChangeType = dropAndCreateChangeType;
		this.provider = provider;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// The provider is asked about each item before the resolution filter runs. For example,
		// with two items where only one maps to the configured type and that one is unresolved,
		// the result is false.
		if (difference
				.getModelDifferenceItems()
				.stream()
				.filter(i -> provider.getSyncType(i.getDifferenceType()) == dropAndCreateChangeType
				).filter(new ResolvedDifferenceItemsPredicate(isSource)).count() > 0) {
			return true;
		}
		return false;
    }
}
