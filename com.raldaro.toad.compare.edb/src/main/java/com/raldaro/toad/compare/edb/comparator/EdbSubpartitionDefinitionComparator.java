/*
 * Compares two subpartition definitions, which use the same EdbPartitionDefinition type as
 * partitions but get their own difference types. Each call copies the caller's structure maps and
 * adds the pair under SUBPARTITION_DEFINITION. It then runs checkModels and, if that passes,
 * compares name and boundary as strings.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinition;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.EnumMap;
import java.util.Map;

/**
 * EdbPartitionDefinitionClauseComparator hands this to ListComparator as the per-item comparator
 * for a clause's subpartition list.
 */
public class EdbSubpartitionDefinitionComparator extends ModelClauseComparator<EdbPartitionDefinition> {
	private static EdbSubpartitionDefinitionComparator instance;
	
	public synchronized static EdbSubpartitionDefinitionComparator getInstance() {
		if (instance == null) {
			instance = new EdbSubpartitionDefinitionComparator();
		}
		return instance;
	}
	
	public void searchForModelDifferences (EdbPartitionDefinition source, EdbPartitionDefinition target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> oldSourceStructure, 
			Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
	
		Map<DatabaseObjectType, IModelClause> sourceStructure = 
				new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		sourceStructure.putAll(oldSourceStructure);
		
		Map<DatabaseObjectType, IModelClause> targetStructure = 	
				new EnumMap<DatabaseObjectType, IModelClause>(DatabaseObjectType.class);
		targetStructure.putAll(oldTargetStructure);

		// The entry is set before checkModels is called, so that check and the string comparisons
		// below all receive maps that hold this subpartition.
		sourceStructure.put(DatabaseObjectType.SUBPARTITION_DEFINITION, source);
		targetStructure.put(DatabaseObjectType.SUBPARTITION_DEFINITION, target);

		if (!checkModels(source, target, modelDifference, DifferenceType.EDB_SUBPARTITION_DEFINITION,
				sourceStructure, targetStructure)) {
			return;
		}

		// EDB_SUBPARTITION_NAME and EDB_SUBPARTITION_BOUNDARY keep these differences apart from
		// the partition-level ones that EdbPartitionDefinitionComparator records for the same
		// fields.
		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getStringDifference(source.getName(), target.getName(), 
									modelDifference, DifferenceType.EDB_SUBPARTITION_NAME,
									sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getBoundary(), target.getBoundary(), 
									modelDifference, DifferenceType.EDB_SUBPARTITION_BOUNDARY,
									sourceStructure, targetStructure);
	}
}
