/*
 * Compares two named list items by name alone, under the difference type fixed at construction.
 * searchForModelDifferences first runs checkModels, which records a difference and stops when
 * exactly one side is null or the two sides have different runtime classes. Only when both sides
 * exist and share a class are the two names handed to the DifferenceHelper singleton for a string
 * comparison.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class ComparableListItemComparator extends ModelClauseComparator<INamedObject> {

	/**
	 * searchForModelDifferences uses this type for both the presence check and the name
	 * comparison, while checkModels uses whatever type it is passed.
	 */
	private final DifferenceType differenceType;

	public ComparableListItemComparator(DifferenceType differenceType) {
		super();
		this.differenceType = differenceType;
	}

	@Override
	public boolean checkModels(INamedObject source, INamedObject target,
			IModelDifference modelDifference, DifferenceType differenceType,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		if ((source == null) && (target == null)) {
			return false;
		}

		if ((source == null) || (target == null)
				|| (source.getClass() != target.getClass())) {
			// One side may be null here, so each name is read only if its object exists; when the
			// classes differ, both names are recorded.
			String src = source == null ? null : source.getName();
			String trg = target == null ? null : target.getName();
			ModelDifferenceItem diffItem = new ModelDifferenceItem(src,
					trg, modelDifference, differenceType);
			diffItem.setSourceStructureObject(sourceStructure);
			diffItem.setTargetStructureObject(targetStructure);
			modelDifference.addDifference(diffItem);
			return false;
		}

		return true;
	}

	@Override
	public void searchForModelDifferences(INamedObject source, INamedObject target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		if (!checkModels(source, target, modelDifference, differenceType,
				sourceStructure, targetStructure)) {
			return;
		}

		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getStringDifference(source.getName(), target.getName(),
				modelDifference, differenceType, sourceStructure, targetStructure);
	}

}
