/*
 * Tells whether the model on the side being created is a Postgres base type.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;

import java.util.function.Predicate;

public class CreateBaseTypePredicate implements Predicate<IModelDifference> {

	private final boolean isSource;

	public CreateBaseTypePredicate(boolean isSource) {
		this.isSource = isSource;
	}

	@Override
	public boolean test(IModelDifference typeDiff) {
		// With isSource set, the target model is inspected, otherwise the source model. A null
		// model fails instanceof and gives false.
		Object model = isSource ? typeDiff.getTargetModel() : typeDiff.getSourceModel();
		return model instanceof IPostgreBaseType;
	}
}
