/*
 * Reports whether any item of a difference has type FUNCTION_RETURN_PARAMETER_DATATYPE. An empty
 * item list gives false.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.function.Predicate;

public class DifferenceContainsFunctionReturnParameterDatatypePredicate implements Predicate<IModelDifference> {

	public DifferenceContainsFunctionReturnParameterDatatypePredicate() {
	}
	@Override
	public boolean test(IModelDifference difference) {
		// No side or resolution filter is applied, so unresolved items count as well.
		if (difference
				.getModelDifferenceItems()
				.stream()
				.filter(i -> i.getDifferenceType() == DifferenceType.FUNCTION_RETURN_PARAMETER_DATATYPE).count() > 0) {
			return true;
		}
		return false;
	}
}
