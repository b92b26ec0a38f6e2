/*
 * Compares the referenced-column lists of two foreign keys and records any change as a
 * FOREIGN_KEY_REF_COLUMNS difference. One lazily created shared instance serves all callers.
 * searchForModelDifferences lets checkModels decide whether the pair goes further, then hands the
 * whole list pair to DifferenceHelper, and createModelDifferenceItem builds the item for a pair.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class PostgreRefColumnNameComparator
	extends ModelClauseComparator<ComparableStringListItem> {

	private static PostgreRefColumnNameComparator instance = null;

	/**
	 * Synchronized so that concurrent first calls still create only one instance; later calls
	 * return the stored one.
	 */
	public static synchronized PostgreRefColumnNameComparator getInstance() {
		if (instance == null) {
			instance = new PostgreRefColumnNameComparator();
		}
		return instance;
	}

	@Override
	public void searchForModelDifferences(
			ComparableStringListItem source,
			ComparableStringListItem target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure)
	{
		// When checkModels returns false, the list contents are not compared at all.
		if (!checkModels(source, target, modelDifference, DifferenceType.FOREIGN_KEY_REF_COLUMNS, sourceStructure, targetStructure)) {
			return;
		}

		final DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getComparableStringListItemDifference(
				source,
				target,
				modelDifference,
				DifferenceType.FOREIGN_KEY_REF_COLUMNS,
				sourceStructure,
				targetStructure);
	}

	@Override
	protected ModelDifferenceItem createModelDifferenceItem(
			final ComparableStringListItem source,
			final ComparableStringListItem target,
			final IModelDifference modelDifference,
			final DifferenceType differenceType)
	{
		// Each conditional yields its operand unchanged, so a null side reaches the item as null.
		return new ModelDifferenceItem(
				source == null ? null : source,
				target == null ? null : target,
				modelDifference, differenceType);
	}

}
