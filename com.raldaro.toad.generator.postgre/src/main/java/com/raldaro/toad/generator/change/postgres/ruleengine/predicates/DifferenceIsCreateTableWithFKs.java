/*
 * Detects a difference that creates a table with foreign keys. It chains
 * CreateObjectDifferencesPredicate, DifferencesObjectTypePredicate for TABLE and
 * TableWithFKsPredicate over a one-element stream.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.function.Predicate;
import java.util.stream.Stream;

public class DifferenceIsCreateTableWithFKs implements Predicate<IModelDifference> {

	private final boolean isSource;

	public DifferenceIsCreateTableWithFKs(boolean isSource) {
		this.isSource = isSource;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// The create check runs before the type check, and the cast below is reached only for
		// differences that passed both.
		Stream<IModelDifference> tableCreates =
				Stream.of(difference)
				.filter(new CreateObjectDifferencesPredicate(isSource))
				.filter(new DifferencesObjectTypePredicate(DatabaseObjectType.TABLE));
		// Reads the created side, which is the target model when isSource is set and the source
		// model otherwise. This is the side left non-null by the create check.
		if (tableCreates
				.map(d -> (IPostgreTable) (isSource ? d.getTargetModel() : d.getSourceModel()))
				.filter(new TableWithFKsPredicate()).count() > 0) {
			return true;
		}
		return false;
	}

}
