/*
 * Top-level comparison of two MySQL table partitioning clauses. It first puts the partition
 * objects themselves into copies of the structure maps under TABLE_PARTITION. It then compares
 * partition options, subpartition options and the partition definition lists, in that order, each
 * through its own comparator using the widened maps. Subpartitions and definitions are only
 * reached when Comparator.areSameClass accepts the two options objects.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.util.Comparator;

import java.util.HashMap;
import java.util.Map;

public class MySqlPartitionComparator extends
		ModelClauseComparator<IMySqlPartition> {
	private static MySqlPartitionComparator instance = null;

	public static synchronized MySqlPartitionComparator getInstance() {
		if (instance == null)
			instance = new MySqlPartitionComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(IMySqlPartition source,
			IMySqlPartition target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> oldSourceStructure,
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		// The check runs against the caller's original maps, before the partition entries are
		// added.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.TABLE_PARTITIONING, oldSourceStructure,
				oldTargetStructure))
			return;
		// Copies are taken so the TABLE_PARTITION entries added below stay local and the caller's
		// maps are left unchanged. MySqlPartitionOptionsComparator reads these entries when it
		// cannot match the option kinds.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new HashMap<>(
				oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new HashMap<>(
				oldTargetStructure);
		sourceStructure.put(DatabaseObjectType.TABLE_PARTITION, source);
		targetStructure.put(DatabaseObjectType.TABLE_PARTITION, target);
		MySqlPartitionOptionsComparator.getInstance().searchForModelDifferences(
				source.getPartitionOptions(), target.getPartitionOptions(),
				modelDifference, sourceStructure, targetStructure);
		// When the options objects are of different kinds, the comparison ends here. The options
		// comparator has already reported the change, and subpartitions and definitions are not
		// compared across kinds.
		if(!Comparator.areSameClass(source.getPartitionOptions(), 
				target.getPartitionOptions())) return;
		MySqlSubPartitionOptionsComparator.getInstance().searchForModelDifferences(
				source.getSubPartitionOptions(), target.getSubPartitionOptions(),
				modelDifference, sourceStructure, targetStructure);
		// Partition definitions are matched with the strict list comparison, each pair going to
		// MySqlPartitionDefinitionComparator.
		ListComparator.getInstance().getListDifferencesStrict(
				source.getPartitionDefinitions(), target.getPartitionDefinitions(), 
				MySqlPartitionDefinitionComparator.getInstance(), modelDifference, sourceStructure, 
				targetStructure);
	}

}
