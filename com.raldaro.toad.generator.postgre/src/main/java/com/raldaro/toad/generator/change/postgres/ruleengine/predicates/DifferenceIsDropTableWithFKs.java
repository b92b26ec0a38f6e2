/*
 * Detects a difference that drops a table with foreign keys. It chains
 * DropObjectDifferencesPredicate, DifferencesObjectTypePredicate for TABLE and
 * TableWithFKsPredicate over a one-element stream.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.predicates;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.function.Predicate;
import java.util.stream.Stream;

public class DifferenceIsDropTableWithFKs implements Predicate<IModelDifference> {

	private final boolean isSource;

	public DifferenceIsDropTableWithFKs(boolean isSource) {
		this.isSource = isSource;
	}

	@Override
	public boolean test(IModelDifference difference) {
		// The drop check runs before the type check, and the cast below is reached only for
		// differences that passed both.
		Stream<IModelDifference> tableDrops =
				Stream.of(difference)
				.filter(new DropObjectDifferencesPredicate(isSource))
				.filter(new DifferencesObjectTypePredicate(DatabaseObjectType.TABLE));
		// Reads the dropped side, which is the source model when isSource is set and the target
		// model otherwise. This is the side left non-null by the drop check.
		if (tableDrops
				.map(d -> (IPostgreTable) (isSource ? d.getSourceModel() : d.getTargetModel()))
				.filter(new TableWithFKsPredicate()).count() > 0) {
			return true;
		}
		return false;
	}

}
