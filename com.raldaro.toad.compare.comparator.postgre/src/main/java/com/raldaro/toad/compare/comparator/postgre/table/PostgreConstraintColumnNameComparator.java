/*
 * Compares two column-name entries of a constraint's column list, held as ComparableStringListItem
 * objects. After checkModels accepts the pair, both items go to DifferenceHelper under
 * CONSTRAINT_COLUMN. Unlike the other comparators here, the caller's structure maps are passed on
 * as received, with no copy and no added entry. createModelDifferenceItem is overridden to build
 * items directly from the two list items.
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

public class PostgreConstraintColumnNameComparator extends ModelClauseComparator<ComparableStringListItem> {
	/**
	 * Lazily created shared instance; getInstance is synchronized so only one is built on
	 * concurrent first calls.
	 */
	private static PostgreConstraintColumnNameComparator instance;
	public static synchronized PostgreConstraintColumnNameComparator getInstance(){
		if(instance == null)
		{
			instance = new PostgreConstraintColumnNameComparator();
		}
		return instance;
	}
	
	@Override
	public void searchForModelDifferences(ComparableStringListItem source, ComparableStringListItem target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// The same difference type, CONSTRAINT_COLUMN, is used for the presence check and for the
		// item comparison below.
		if (!checkModels(source, target, modelDifference, DifferenceType.CONSTRAINT_COLUMN, sourceStructure, targetStructure)) {
			return;
		}

		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getComparableStringListItemDifference(source, target, modelDifference, DifferenceType.CONSTRAINT_COLUMN, sourceStructure,
				targetStructure);
	}
	
	/**
	 * Builds the difference item from the two list items and the given type, either of which may
	 * be null for a one-sided entry.
	 */
	@Override
	protected ModelDifferenceItem createModelDifferenceItem(ComparableStringListItem source, ComparableStringListItem target,
			IModelDifference modelDifference, DifferenceType differenceType) {

		return new ModelDifferenceItem((source == null ? null : source), (target == null ? null : target), modelDifference, differenceType);
	}
}
