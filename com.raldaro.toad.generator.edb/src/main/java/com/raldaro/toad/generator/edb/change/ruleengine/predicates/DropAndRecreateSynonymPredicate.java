/*
 * Matches a synonym difference in which at least one item is something other than an extra object
 * and also passes ResolvedDifferenceItemsPredicate for the chosen side.
 */
package com.raldaro.toad.generator.edb.change.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;

import java.util.function.Predicate;

public class DropAndRecreateSynonymPredicate implements Predicate<IModelDifference> {

	private final boolean isSource;
	
	public DropAndRecreateSynonymPredicate(boolean isSource){
		this.isSource = isSource;
	}
	
	@Override
	public boolean test(IModelDifference diff) {
		if (
			diff
			.getModelDifferenceItems()
			.stream()
			.filter(
					i -> {
						// Extra-object items are never counted, so a difference made only of them
						// gives false, as does a difference with no items at all.
						if (i.getDifferenceType() == DifferenceType.EXTRA_OBJECT){
							return false;
						}
						return true;
					}
				)
			.filter(new ResolvedDifferenceItemsPredicate(isSource))
			.count() > 0
		)
			return true;
		return false;
	}

}
