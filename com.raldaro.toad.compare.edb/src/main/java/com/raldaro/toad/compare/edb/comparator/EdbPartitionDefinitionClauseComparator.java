/*
 * Compares one partition definition clause of an EDB table, covering the partition itself and its
 * list of subpartitions. Each call copies the caller's structure maps, adds this clause under
 * PARTITION_DEFINITION and passes the copies down to the partition and subpartition comparators.
 * The nested comparisons therefore see the enclosing clause, while the caller's maps stay
 * unchanged.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.ListComparator;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinitionClause;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.EnumMap;
import java.util.Map;

public class EdbPartitionDefinitionClauseComparator extends ModelClauseComparator<EdbPartitionDefinitionClause> {
	private static EdbPartitionDefinitionClauseComparator instance;
	
	public synchronized static EdbPartitionDefinitionClauseComparator getInstance() {
		if (instance == null) {
			instance = new EdbPartitionDefinitionClauseComparator();
		}
		return instance;
	}
	
	public void searchForModelDifferences (EdbPartitionDefinitionClause source, 
			EdbPartitionDefinitionClause target,
			IModelDifference modelDifference, 
			Map<DatabaseObjectType, IModelClause> oldSourceStructure, 
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		
		// Fresh EnumMap copies keep the caller's maps free of the entry added below, so sibling
		// clauses compared later do not inherit this clause.
		Map<DatabaseObjectType, IModelClause> sourceStructure = 
				new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		sourceStructure.putAll(oldSourceStructure);
		
		Map<DatabaseObjectType, IModelClause> targetStructure = 	
				new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		targetStructure.putAll(oldTargetStructure);

		// The clause is put in before checkModels is called, so that check and every nested
		// comparison receive maps that hold it.
		sourceStructure.put(DatabaseObjectType.PARTITION_DEFINITION, source);
		targetStructure.put(DatabaseObjectType.PARTITION_DEFINITION, target);

		if (!checkModels(source, target, modelDifference, DifferenceType.EDB_PARTITION_DEFINITION,
				sourceStructure, targetStructure)) {
			return;
		}
		
		EdbPartitionDefinitionComparator.getInstance().searchForModelDifferences(source.getPartition(), target.getPartition(), 
				modelDifference, sourceStructure, targetStructure);

		// Subpartitions are paired through ListComparator's strict list comparison, with
		// EdbSubpartitionDefinitionComparator applied to each pair.
		ListComparator.getInstance().getListDifferencesStrict(source.getSubpartitions(), target.getSubpartitions(), 
				EdbSubpartitionDefinitionComparator.getInstance(), modelDifference, sourceStructure, targetStructure);
	}	
}
