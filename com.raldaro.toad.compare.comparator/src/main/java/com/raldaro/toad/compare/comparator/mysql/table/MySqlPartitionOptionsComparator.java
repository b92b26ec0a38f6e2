/*
 * Compares the partitioning options of two MySQL tables and dispatches on their kind. The
 * algorithm value is compared first, whatever the kind. Then checkInstance is tried for hash, key,
 * list and range in that order, and the first kind that passes sends both objects, cast to that
 * class, to its dedicated comparator. If no kind passes, the whole partitioning is recorded as one
 * TABLE_PARTITIONING difference. That difference uses the partition objects that
 * MySqlPartitionComparator placed in the structure maps.
 */
package com.raldaro.toad.compare.comparator.mysql.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeyPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlListPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class MySqlPartitionOptionsComparator
		extends
		ModelClauseComparator<MySqlPartitionOptions> {
	private static MySqlPartitionOptionsComparator instance = null;

	/**
	 * Lazily creates the shared instance under synchronization.
	 */
	public static synchronized MySqlPartitionOptionsComparator getInstance() {
		if (instance == null)
			instance = new MySqlPartitionOptionsComparator();
		return instance;
	}

	@Override
	public void searchForModelDifferences(MySqlPartitionOptions source,
			MySqlPartitionOptions target, IModelDifference modelDifference,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		// When checkModels rejects the pair, neither the algorithm nor any kind-specific attribute
		// is compared.
		if (!checkModels(source, target, modelDifference,
				DifferenceType.TABLE_PARTITIONING, sourceStructure,
				targetStructure))
			return;
		
		DifferenceHelper dHelper = DifferenceHelper.getInstance();		
		// The algorithm is held as a BigDecimal and so uses the numeric comparison.
		dHelper.getBigDecimalDifference(source.getAlgorithm(), target.getAlgorithm(), 
				modelDifference, DifferenceType.PARTITION_ALGORITHM_TYPE, sourceStructure,
				targetStructure);
		
		// Order matters: once a kind passes, later kinds are not tried. Each cast is reached only
		// after checkInstance has accepted that class.
		if (checkInstance(source, target, MySqlHashPartition.class,
				modelDifference, sourceStructure, targetStructure))
			MySqlHashPartitionComparator.getInstance().searchForModelDifferences(
					(MySqlHashPartition) source, (MySqlHashPartition) target,
					modelDifference, sourceStructure, targetStructure);
		else if (checkInstance(source, target, MySqlKeyPartition.class,
				modelDifference, sourceStructure, targetStructure))
			MySqlKeyPartitionComparator.getInstance().searchForModelDifferences(
					(MySqlKeyPartition) source, (MySqlKeyPartition) target,
					modelDifference, sourceStructure, targetStructure);
		else if (checkInstance(source, target, MySqlListPartition.class,
				modelDifference, sourceStructure, targetStructure))
			MySqlListPartitionComparator.getInstance().searchForModelDifferences(
					(MySqlListPartition) source, (MySqlListPartition) target,
					modelDifference, sourceStructure, targetStructure);
		else if(checkInstance(source, target, MySqlRangePartition.class,
				modelDifference, sourceStructure, targetStructure))
			MySqlRangePartitionComparator.getInstance().searchForModelDifferences(
					(MySqlRangePartition) source, (MySqlRangePartition) target,
					modelDifference, sourceStructure, targetStructure);
		
		else 
			{
			// The item holds the TABLE_PARTITION entries, the whole partition clauses rather than
			// just the options, so the report shows each side's complete partitioning. These
			// entries are null if the maps were not widened under TABLE_PARTITION beforehand.
			modelDifference.addDifference(new ModelDifferenceItem(
			sourceStructure.get(DatabaseObjectType.TABLE_PARTITION), 
			targetStructure.get(DatabaseObjectType.TABLE_PARTITION),
			modelDifference, DifferenceType.TABLE_PARTITIONING));
			// The same two clauses are also registered as an attributes pair on the difference.
			modelDifference.addAttributesPair(new Tuples.Pair(sourceStructure.get(DatabaseObjectType.TABLE_PARTITION), 
					targetStructure.get(DatabaseObjectType.TABLE_PARTITION)));
			}
	}
	
}
