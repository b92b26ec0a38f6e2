/*
 * Matches a difference whose model has the given DatabaseObjectType. It prefers the source model
 * and falls back to the target model when the source is null.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;

import java.util.Optional;
import java.util.function.Predicate;

public class DifferencesObjectTypePredicate implements Predicate<IModelDifference> {

	private final DatabaseObjectType type;

	public DifferencesObjectTypePredicate(DatabaseObjectType type) {
		this.type = type;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// If both models are null, this throws.
		if(Optional.ofNullable(difference.getSourceModel()).orElse(difference.getTargetModel()).getDbModelType() == type) {
			return true;
		}
		return false;
	}

}
