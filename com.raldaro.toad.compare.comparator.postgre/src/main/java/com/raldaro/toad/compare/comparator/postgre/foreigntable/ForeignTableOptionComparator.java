/*
 * Compares the table-level options of a source and a target foreign table, held as sets of
 * name/value options. The union of names from both sets drives the loop. For each name, the
 * matching option on each side, or null, is stored under FOREIGN_TABLE_OPTION in copies of the
 * structure maps, and the two values go to the Postgre difference helper.
 */
package com.raldaro.toad.compare.comparator.postgre.foreigntable;

import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ForeignTableOptionComparator implements IComparator<Set<ForeignTableOption>> {
        
	private ForeignTableOptionComparator() {
		// DO NOTHING
	}

    /**
     * The nested class is loaded only when getInstance first runs, so the single comparator is
     * built lazily and thread-safely.
     */
    private static class LazyHolder {
        private static final ForeignTableOptionComparator INSTANCE = new ForeignTableOptionComparator();
    }

    public static ForeignTableOptionComparator getInstance() {
        return LazyHolder.INSTANCE;
    }
	@Override
	public void searchForModelDifferences(Set<ForeignTableOption> source, Set<ForeignTableOption> target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// Collecting names from both sides also covers options that were added or dropped. A name
		// found in both sets appears once.
		Set<String> combinedParametersKeys = new HashSet<>();
		source.forEach(e->combinedParametersKeys.add(e.getOptionName()));
		target.forEach(e->combinedParametersKeys.add(e.getOptionName()));
		DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		combinedParametersKeys.stream().forEach(key ->{
			// If a name appears more than once in a set, findAny picks one of those options.
			Optional<ForeignTableOption> src = source.stream().filter(x->key.equals(x.getOptionName())).findAny();
			Optional<ForeignTableOption> tgt = target.stream().filter(x->key.equals(x.getOptionName())).findAny();
			// Per-key copies mean the caller's maps are never modified. Example: source {x=1} and
			// target {} give a single call comparing "1" with null.
			Map<DatabaseObjectType, IModelClause> srcStructure = new HashMap<>(sourceStructure);
			Map<DatabaseObjectType, IModelClause> tgtStructure = new HashMap<>(targetStructure);
			srcStructure.put(DatabaseObjectType.FOREIGN_TABLE_OPTION, src.isPresent() ? src.get() : null);
			tgtStructure.put(DatabaseObjectType.FOREIGN_TABLE_OPTION, tgt.isPresent() ? tgt.get() : null);
			dHelper.getStringDifference(src.isPresent() ? src.get().getOptionValue() : null, tgt.isPresent() ? tgt.get().getOptionValue() : null,
					modelDifference, DifferenceType.FOREIGN_TABLE_OPTION, srcStructure, tgtStructure);
		});

	}

}
