/*
 * Compares single referenced column names of a MySQL foreign key under FOREIGN_KEY_REF_COLUMNS.
 * Unlike the partition column comparators, it hands the items to DifferenceHelper as
 * ComparableStringListItem objects rather than as their strings. Difference items built here keep
 * those objects too.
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

public class MySqlRefColumnNameComparator extends
		ModelClauseComparator<ComparableStringListItem> {
	private static MySqlRefColumnNameComparator instance = null;

	/**
	 * Lazily creates the shared instance under synchronization, so concurrent first calls get the
	 * same object.
	 */
	public static synchronized MySqlRefColumnNameComparator getInstance() {
		if (instance == null)
			instance = new MySqlRefColumnNameComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(
			ComparableStringListItem source,
			ComparableStringListItem target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// A pair rejected by checkModels stops here without the item comparison.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.FOREIGN_KEY_REF_COLUMNS, sourceStructure, 
				targetStructure))
			return;
		DifferenceHelper dHelper = DifferenceHelper.getInstance();		
		dHelper.getComparableStringListItemDifference(source,
				target, modelDifference, 
				DifferenceType.FOREIGN_KEY_REF_COLUMNS, sourceStructure, targetStructure);
	}

	@Override
	protected ModelDifferenceItem createModelDifferenceItem(ComparableStringListItem source,
			ComparableStringListItem target,
			IModelDifference modelDifference, DifferenceType differenceType) {
		// Both sides are passed through as the items themselves, null included. A column present
		// only in the target therefore yields a null source and the target item.
		return new ModelDifferenceItem(source == null ? null : source,
				target == null ? null : target, modelDifference, differenceType);
	}
}
