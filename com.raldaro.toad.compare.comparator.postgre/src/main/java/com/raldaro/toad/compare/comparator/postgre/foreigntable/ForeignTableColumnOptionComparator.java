/*
 * Compares the options set on one foreign table column in the source and target models. Options
 * from both sets are matched by name. Each name is compared once: its two values are passed to the
 * Postgre difference helper as a FOREIGN_TABLE_COLUMN_OPTION difference, and copies of the
 * structure maps record which option is being compared.
 */
package com.raldaro.toad.compare.comparator.postgre.foreigntable;

import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ForeignTableColumnOptionComparator implements IComparator<Set<ForeignTableColumnOption>> {
	
	private ForeignTableColumnOptionComparator() {
		// DO NOTHING
	}

    /**
     * Holder idiom: the JVM creates INSTANCE once, without locking, on the first getInstance call.
     */
    private static class LazyHolder {
        private static final ForeignTableColumnOptionComparator INSTANCE = new ForeignTableColumnOptionComparator();
    }

    public static ForeignTableColumnOptionComparator getInstance() {
        return LazyHolder.INSTANCE;
    }

	@Override
	public void searchForModelDifferences(Set<ForeignTableColumnOption> source,
			Set<ForeignTableColumnOption> target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// Names from both sides are merged, so an option that exists on only one side is still
		// visited. Two empty sets produce no comparison.
		Set<String> combinedParametersKeys = new HashSet<>();
		source.forEach(e->combinedParametersKeys.add(e.getOptionName()));
		target.forEach(e->combinedParametersKeys.add(e.getOptionName()));
		DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		combinedParametersKeys.stream().forEach(key ->{
			// findAny returns one match, so if a set holds two options with the same name, only
			// one of them is compared. A side that lacks the name gives an empty Optional, which
			// is passed on as null.
			Optional<ForeignTableColumnOption> src = source.stream().filter(x->key.equals(x.getOptionName())).findAny();
			Optional<ForeignTableColumnOption> tgt = target.stream().filter(x->key.equals(x.getOptionName())).findAny();
			// Copying the maps for each key leaves the caller's maps unchanged and keeps one
			// option's entry out of the next one's context. Example: source {a=1, b=2} and target
			// {b=3, c=4} give a: 1 vs null, b: 2 vs 3, c: null vs 4, in HashSet order.
			Map<DatabaseObjectType, IModelClause> srcStructure = new HashMap<>(sourceStructure);
			Map<DatabaseObjectType, IModelClause> tgtStructure = new HashMap<>(targetStructure);
			srcStructure.put(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION, src.isPresent() ? src.get() : null);
			tgtStructure.put(DatabaseObjectType.FOREIGN_TABLE_COLUMN_OPTION, tgt.isPresent() ? tgt.get() : null);
			dHelper.getStringDifference(src.isPresent() ? src.get().getOptionValue() : null, tgt.isPresent() ? tgt.get().getOptionValue() : null,
					modelDifference, DifferenceType.FOREIGN_TABLE_COLUMN_OPTION, srcStructure, tgtStructure);
		});
	
	}

}
