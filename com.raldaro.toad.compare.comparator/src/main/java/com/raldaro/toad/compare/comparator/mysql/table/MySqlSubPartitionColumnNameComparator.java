/*
 * Compares single subpartition column names under SUBPARTITION_COLUMNS, in the same way as the
 * partition column comparator. Each item is reduced to its toString form before DifferenceHelper
 * compares it, and difference items carry those strings. Being a ModelClauseComparator over
 * ComparableStringListItem, it fits as the per-item comparator of a subpartition column list
 * comparison.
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

public class MySqlSubPartitionColumnNameComparator extends
		ModelClauseComparator<ComparableStringListItem> {
	private static MySqlSubPartitionColumnNameComparator instance = null;

	/**
	 * Lazy singleton accessor, synchronized so that two threads calling it first cannot each
	 * create an instance.
	 */
	public static synchronized MySqlSubPartitionColumnNameComparator getInstance() {
		if (instance == null)
			instance = new MySqlSubPartitionColumnNameComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(ComparableStringListItem source,
			ComparableStringListItem target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// When checkModels rejects the pair, the string comparison below is skipped.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.SUBPARTITION_COLUMNS, sourceStructure,
				targetStructure))
			return;
		
		DifferenceHelper dHelper = DifferenceHelper.getInstance();		
		dHelper.getStringDifference(source.toString(), target.toString(), 
				modelDifference, DifferenceType.SUBPARTITION_COLUMNS, sourceStructure, 
				targetStructure);

	}

	@Override
	protected ModelDifferenceItem createModelDifferenceItem(
			ComparableStringListItem source, ComparableStringListItem target,
			IModelDifference modelDifference, DifferenceType differenceType) {
		// Null sides stay null rather than having toString called on them. For example, source
		// column "id" with no target gives the pair ("id", null).
		return new ModelDifferenceItem(source == null ? null : source.toString(), 
				target == null ? null : target.toString(), modelDifference,
				differenceType);
	}

}
