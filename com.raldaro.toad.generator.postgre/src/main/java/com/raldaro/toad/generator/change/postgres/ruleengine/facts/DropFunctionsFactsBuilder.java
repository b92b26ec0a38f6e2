/*
 * Splits the function differences that are drops on the chosen side into two facts. drop_function
 * holds ordinary functions, and drop_set_returning_function holds those whose return statement is
 * a set. build first keeps FUNCTION differences, then applies DropObjectDifferencesPredicate. It
 * then moves every set-returning match out of the first queue into the second, so each dropped
 * function ends up in exactly one of the two facts.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.facts;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DifferencesObjectTypePredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.predicates.DropObjectDifferencesPredicate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jeasy.rules.api.Facts;

public class DropFunctionsFactsBuilder {
	
	private final List<IModelDifference> differences = new ArrayList<IModelDifference>();
	
	private final boolean isSource;
	
	public DropFunctionsFactsBuilder(boolean isSource, List<IModelDifference> differences) {
		Objects.requireNonNull(differences);
		this.isSource = isSource;
		this.differences.addAll(differences);		
	}
	
	public Facts build() {
		Facts facts = new Facts();
		List<IModelDifference> modelDifferences = differences
				.stream()
				.filter(new DifferencesObjectTypePredicate(DatabaseObjectType.FUNCTION))
				.collect(Collectors.toList());
		Queue<IModelDifference> dropFunctionDifferences = modelDifferences
				.stream()
				.filter(new DropObjectDifferencesPredicate(isSource))
				.collect(Collectors.toCollection(() -> new LinkedList<IModelDifference>()));
		Queue<IModelDifference> setReturningFunctions = dropFunctionDifferences
				.stream()
				.filter(this::setReturningFunctionsPredicate)
				.collect(Collectors.toCollection(LinkedList::new));
		// removeAll matches by equals. Afterwards the first queue holds only the non-set-returning
		// drops, still in their original order.
		dropFunctionDifferences.removeAll(setReturningFunctions);
		
		facts.put("drop_function", dropFunctionDifferences);
		facts.put("drop_set_returning_function", setReturningFunctions);
		return facts;
	}

	private boolean setReturningFunctionsPredicate(IModelDifference df) {
		// The dropped object is read from the source model when isSource is true and from the
		// target model otherwise. The cast throws ClassCastException if that model is not an
		// IPostgreFunction.
		IPostgreFunction droppedModel = (IPostgreFunction)(isSource ? df.getSourceModel() : df.getTargetModel());
		return droppedModel.getReturnStatement().isSet();
	}
}
