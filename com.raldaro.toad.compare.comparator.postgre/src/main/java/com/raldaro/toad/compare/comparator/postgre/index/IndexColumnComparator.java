/*
 * Finds differences between two PostgreSQL index column models, one property at a time. Once
 * checkModels lets the comparison go on, it copies both context maps and records the current
 * column under INDEX_COLUMN. It passes those copies to each DifferenceHelper call, so every
 * reported difference carries its column along with the enclosing objects. The name or expression,
 * collation, operator class, sort direction and nulls position are each compared under their own
 * difference type.
 */
package com.raldaro.toad.compare.comparator.postgre.index;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;

import java.util.HashMap;
import java.util.Map;

public class IndexColumnComparator extends ModelClauseComparator<IPostgreIndexColumn> {
	/**
	 * Created on the first getInstance call and reused for every later comparison.
	 */
	private static IndexColumnComparator instance;
	@Override
	public void searchForModelDifferences(IPostgreIndexColumn source, IPostgreIndexColumn target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		//properties check
		if (!checkModels(source, target, modelDifference, DifferenceType.INDEX_COLUMN, oldSourceStructure, oldTargetStructure)) {
			return;
		}
		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		// Copies leave the caller's maps unchanged, so the entry added here does not leak into
		// comparisons of sibling columns that receive the same maps.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(oldTargetStructure);
		sourceStructure.put(DatabaseObjectType.INDEX_COLUMN, source);
		targetStructure.put(DatabaseObjectType.INDEX_COLUMN, target);
		dHelper.getStringDifference(source.getColumnNameOrExpression(), target.getColumnNameOrExpression(), modelDifference, DifferenceType.INDEX_COLUMN_NAME_OR_EXPRESSION, sourceStructure, targetStructure);
		// Optional properties are unwrapped to null when absent, so a missing collation on either
		// side reaches the helper as null.
		dHelper.getStringDifference(source.getCollation().orElse(null), target.getCollation().orElse(null), modelDifference, DifferenceType.INDEX_COLUMN_COLLATION, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getOperatorClass().orElse(null), target.getOperatorClass().orElse(null), modelDifference, DifferenceType.INDEX_COLUMN_OPERATOR_CLASS, sourceStructure, targetStructure);
		dHelper.getBooleanDifference(source.isAscending().orElse(null), target.isAscending().orElse(null), modelDifference, DifferenceType.INDEX_COLUMN_SORTING, sourceStructure, targetStructure);
		dHelper.getEnumDifference(source.getNullsPosition().orElse(null), target.getNullsPosition().orElse(null), modelDifference, DifferenceType.INDEX_COLUMN_NULLS_POSITION, sourceStructure, targetStructure);
	}

	/**
	 * synchronized keeps concurrent first calls from creating two instances.
	 */
	public synchronized static IndexColumnComparator getInstance() {
		if (instance == null) {
			instance = new IndexColumnComparator();
		}
		return instance;
	}
}
