/*
 * Compares single partition column names, serving as the per-item comparator that the list and
 * range partition comparators hand to ListComparator. Each item is reduced to its toString form,
 * so the comparison sees only those strings. Difference items built here carry the strings rather
 * than the ComparableStringListItem objects.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class MySqlPartitionColumnNameComparator
		extends
		ModelClauseComparator<ComparableStringListItem> {
	private static MySqlPartitionColumnNameComparator instance = null;

	/**
	 * Lazily creates the single shared instance under synchronization.
	 */
	public static synchronized MySqlPartitionColumnNameComparator getInstance() {
		if (instance == null)
			instance = new MySqlPartitionColumnNameComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(
			ComparableStringListItem source,
			ComparableStringListItem target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// If checkModels rejects the pair, the PARTITION_COLUMNS string comparison below is
		// skipped.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.PARTITION_COLUMNS, sourceStructure,
				targetStructure))
			return;
		DifferenceHelper dHelper = DifferenceHelper.getInstance();		
		dHelper.getStringDifference(source.toString(), 
				target.toString(), modelDifference, 
				DifferenceType.PARTITION_COLUMNS, sourceStructure, 
				targetStructure);
	}

	@Override
	public ModelDifferenceItem createModelDifferenceItem(ComparableStringListItem source, 
			ComparableStringListItem target,
			IModelDifference modelDifference, DifferenceType differenceType) {
		// A missing side stays null instead of having toString called on it. For example, a column
		// present only in the source yields an item with its name on the source side and null on
		// the target side.
		return new ModelDifferenceItem(source == null ? null : source.toString(), target == null ? null : target.toString(), modelDifference,
				differenceType);
	}

}
