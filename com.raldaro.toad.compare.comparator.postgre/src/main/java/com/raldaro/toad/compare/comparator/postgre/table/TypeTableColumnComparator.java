/*
 * Compares two columns of a typed table by default value and nullability only, recording
 * COLUMN_DEFAULT_VALUE and COLUMN_NULLABLE differences. Each call works on fresh EnumMap copies of
 * the structure maps with this column pair added, so the caller's maps are left unchanged. A pair
 * with a missing side records nothing here.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;

import java.util.EnumMap;
import java.util.Map;

public class TypeTableColumnComparator extends
		ModelClauseComparator<IPostgreColumn> {

	private static TypeTableColumnComparator instance = null;

	/**
	 * Synchronized lazy creation of the single shared instance.
	 */
	public static synchronized TypeTableColumnComparator getInstance()
	{
		if (instance == null) {
			instance = new TypeTableColumnComparator();
		}
		return instance;
	}

	@Override
	public void searchForModelDifferences(
			IPostgreColumn source,
			IPostgreColumn target,
			IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {

		// The copies keep the COLUMN entry out of the caller's maps, so sibling columns and later
		// table-level comparisons do not see it.
		final Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		sourceStructure.putAll(oldSourceStructure);

		final Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		targetStructure.putAll(oldTargetStructure);

		sourceStructure.put(DatabaseObjectType.COLUMN, source);
		targetStructure.put(DatabaseObjectType.COLUMN, target);
		
		if (source == null || target == null) {
			// can not compare, one of them is missing
			return;
		}

		final DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getStringDifference(source.getDefaultValue(),
				target.getDefaultValue(), modelDifference,
				DifferenceType.COLUMN_DEFAULT_VALUE, sourceStructure,
				targetStructure);
		// Nullability is compared after the default value, using the same copied maps.
		dHelper.getBooleanDifference(source.isNullable(), target.isNullable(),
				modelDifference, DifferenceType.COLUMN_NULLABLE,
				sourceStructure, targetStructure);

	}

}
