/*
 * Compares two PostgreSQL index models and records each difference found. After checkModels allows
 * it, copies of both context maps receive the current index under INDEX and are shared by every
 * later step. Those steps are the scalar checks for table name, uniqueness, method, tablespace and
 * predicate, and the list comparison of index columns, which delegates each column pair to
 * IndexColumnComparator. They go on with the optional comment check and the storage parameter
 * comparison, and end with the inherited object checks from PostgreDbObjectComparator. Because
 * each step gets the same enriched maps, nested differences can be traced back to their index.
 */
package com.raldaro.toad.compare.comparator.postgre.index;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.common.PostgreDbObjectComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;

import java.util.HashMap;
import java.util.Map;

public class PostgreIndexComparator extends PostgreDbObjectComparator<IPostgreIndex> {
	/**
	 * Lazily created by the synchronized getInstance below.
	 */
	private static PostgreIndexComparator instance;
	@Override
	public void searchForModelDifferences(IPostgreIndex source, IPostgreIndex target, IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		if (!checkModels(source, target, modelDifference, DifferenceType.INDEX, oldSourceStructure, oldTargetStructure)) {
			return;
		}
		// Copies keep the caller's maps free of this index's entry.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(oldTargetStructure);
		sourceStructure.put(DatabaseObjectType.INDEX, source);
		targetStructure.put(DatabaseObjectType.INDEX, target);
		DifferenceHelper dHelper = PostgreDifferenceHelper.getInstance();
		dHelper.getStringDifference(source.getTableName(), target.getTableName(), modelDifference, DifferenceType.INDEX_TABLE_NAME, sourceStructure, targetStructure);
		dHelper.getBooleanDifference(source.isUnique(), target.isUnique(), modelDifference, DifferenceType.INDEX_UNIQUE, sourceStructure, targetStructure);
		dHelper.getEnumDifference(source.getIndexMethod(), target.getIndexMethod(), modelDifference, DifferenceType.INDEX_METHOD, sourceStructure, targetStructure);
		// Each column pair is handed to IndexColumnComparator, which layers its own INDEX_COLUMN
		// entry on top of these maps.
		ListComparator.getInstance().getListDifferencesStrict(source.getIndexColumns(), target.getIndexColumns(), IndexColumnComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getTablespace().orElse(null), target.getTablespace().orElse(null), modelDifference, DifferenceType.INDEX_TABLESPACE, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getPredicate().orElse(null), target.getPredicate().orElse(null), modelDifference, DifferenceType.INDEX_PREDICATE, sourceStructure, targetStructure);
		// The comment is compared only when the compare settings do not ask to ignore comments;
		// this check uses the general DifferenceHelper rather than the PostgreSQL one.
		if (!modelDifference.getCompareSettings().getIgnoreComments()) {
			DifferenceHelper.getInstance().getStringDifference(source.getComment().orElse(null), target.getComment().orElse(null), modelDifference, DifferenceType.INDEX_COMMENT, sourceStructure, targetStructure);
		}
		// A missing storage parameter set on either side is passed as null to the storage
		// comparator.
		IndexStorageParameterComparator.getInstance().searchForModelDifferences(source.getStorageParameters().orElse(null), target.getStorageParameters().orElse(null), modelDifference, sourceStructure, targetStructure);
		// The base class runs last with the same enriched maps, so its differences also carry this
		// index.
		super.searchForModelDifferences(source, target, modelDifference, sourceStructure, targetStructure);
	}
	
	@Override
	protected DifferenceType getNameDifferenceType() {
		return DifferenceType.INDEX_NAME;
	}
	public synchronized static PostgreIndexComparator getInstance() {
		if (instance == null) {
			instance = new PostgreIndexComparator();
		}
		return instance;
	}
}
