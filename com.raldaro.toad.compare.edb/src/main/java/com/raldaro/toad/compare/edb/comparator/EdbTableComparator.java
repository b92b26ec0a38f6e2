/*
 * Compares EDB tables by running the full Postgre table comparison first. Then, unless the
 * settings ignore partitions, it compares the EDB partitioning extension of both tables. That
 * covers partitioning and subpartitioning type, the partition and subpartition column lists, and
 * the partition definition clauses, which EdbPartitionDefinitionClauseComparator handles in turn.
 * The extensions are stored in the caller's structure maps under TABLE_PARTITIONING, so those maps
 * still hold them after the call returns.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.postgre.PostgreDifferenceHelper;
import com.raldaro.toad.compare.comparator.postgre.table.PostgreTableComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitioningTableExtension;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;

import java.util.Map;

public class EdbTableComparator extends PostgreTableComparator {
	
	/**
	 * The holder class is initialised on the first getInstance call, and JVM class initialisation
	 * ensures only one comparator is built, without explicit locking.
	 */
	private static class LazyHolder {
		static EdbTableComparator INSTANCE = new EdbTableComparator();
	}
	
	public static EdbTableComparator getInstance() {
		return LazyHolder.INSTANCE;
	}

	private EdbTableComparator () {}
	
	@Override
	public void searchForModelDifferences (IPostgreTable source, 
			IPostgreTable target,
			IModelDifference modelDifference, 
			Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		
		super.searchForModelDifferences(source, target, modelDifference, oldSourceStructure, oldTargetStructure);
		
		// Partition settings are checked after the base comparison, so ignoring partitions never
		// skips the Postgre table differences.
		if (modelDifference.getCompareSettings().getIgnorePartitions()) {
			return;
		}
		
		EdbPartitioningTableExtension sourcePartitioning = source.getExtension(EdbPartitioningTableExtension.class);
		EdbPartitioningTableExtension targetPartitioning = target.getExtension(EdbPartitioningTableExtension.class);
		
		// Unlike the clause comparators, these puts go into the caller's own maps, not into
		// copies.
		oldSourceStructure.put(DatabaseObjectType.TABLE_PARTITIONING, sourcePartitioning);
		oldTargetStructure.put(DatabaseObjectType.TABLE_PARTITIONING, targetPartitioning);
		
		// A false result from checkCustomModels stops the method before any partition field is
		// read.
		if (!checkCustomModels(sourcePartitioning, targetPartitioning, modelDifference, 
				DifferenceType.EDB_TABLE_PARTITIONING, oldSourceStructure, oldTargetStructure)) {
			return;
		}
		
		// A new helper is made on each call, and the lambdas below capture it.
		PostgreDifferenceHelper dHelper = new PostgreDifferenceHelper();
		
		dHelper.getEnumDifference(sourcePartitioning.getPartitionType(), targetPartitioning.getPartitionType(), 
				modelDifference, DifferenceType.EDB_PARTITIONING_TYPE,
				oldSourceStructure, oldTargetStructure);
		
		// An absent subpartition type becomes null, so a table with subpartitioning compared to
		// one without reaches the enum check as a value against null.
		dHelper.getEnumDifference(sourcePartitioning.getSubpartitionType().orElse(null), targetPartitioning.getSubpartitionType().orElse(null), 
				modelDifference, DifferenceType.EDB_SUBPARTITIONING_TYPE,
				oldSourceStructure, oldTargetStructure);

		// The lambdas ignore the structure maps that ListComparator passes them and use the outer
		// maps, which already hold TABLE_PARTITIONING.
		ListComparator.getInstance().getListDifferencesStrict(
				sourcePartitioning.getPartitionColumns(), 
				targetPartitioning.getPartitionColumns(), 
				(s, t, md, os, ot) -> dHelper.getComparableStringListItemDifference(s, t, md, 
						DifferenceType.EDB_TABLE_PARTITIONING_COLUMN, oldSourceStructure, oldTargetStructure),
				modelDifference, oldSourceStructure, oldTargetStructure);
		
		ListComparator.getInstance().getListDifferencesStrict(
				sourcePartitioning.getSubpartitionColumns(), 
				targetPartitioning.getSubpartitionColumns(), 
				(s, t, md, os, ot) -> dHelper.getComparableStringListItemDifference(s, t, md, 
						DifferenceType.EDB_TABLE_SUBPARTITIONING_COLUMN, oldSourceStructure, oldTargetStructure),
				modelDifference, oldSourceStructure, oldTargetStructure);
		
		ListComparator.getInstance().getListDifferencesStrict(sourcePartitioning.getPartitionDefinitions(),
				targetPartitioning.getPartitionDefinitions(), EdbPartitionDefinitionClauseComparator.getInstance(), 
				modelDifference, oldSourceStructure, oldTargetStructure);
	}
}
