/*
 * Compares two partitioning key elements: the key value, the optional collation and the optional
 * operator class, each under its own difference type. The structure maps are copied and extended
 * with the element before checkModels decides whether the pair is compared, so differences
 * recorded here carry the element in their path. A lazily created instance is obtained through
 * getInstance.
 */
package com.raldaro.toad.compare.comparator.postgre.table;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;

import java.util.EnumMap;
import java.util.Map;

public class PartitioningKeyElementComparator extends ModelClauseComparator<IPartitioningKeyElement> {
	/**
	 * Created on first use; synchronized access keeps concurrent first calls from building two
	 * instances.
	 */
	private static PartitioningKeyElementComparator instance;
	public static synchronized PartitioningKeyElementComparator getInstance(){
		if(instance == null)
		{
			instance = new PartitioningKeyElementComparator();
		}
		return instance;
	}
	
	/**
	 * Private, so outside this class getInstance is the way to obtain a comparator.
	 */
	private PartitioningKeyElementComparator() {
		super();
	}
	
	@Override
	public void searchForModelDifferences(IPartitioningKeyElement source, IPartitioningKeyElement target, IModelDifference modelDifference, 
			Map<DatabaseObjectType, IModelClause> oldSourceStructure, Map<DatabaseObjectType, IModelClause> oldTargetStructure) {
		
		// Copies keep the caller's maps unchanged while the TABLE_PARTITIONING_KEY_ELEMENT entry
		// is added for this element.
		Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
		sourceStructure.putAll(oldSourceStructure);
		Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
		targetStructure.putAll(oldTargetStructure);
		sourceStructure.put(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT, source);
		targetStructure.put(DatabaseObjectType.TABLE_PARTITIONING_KEY_ELEMENT, target);
		
		if (!checkModels(source, target, modelDifference, DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT, sourceStructure, targetStructure)) {
			return;
		}

		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		
		// The value is compared before the optional parts and is never unwrapped, unlike collation
		// and operator class.
		dHelper.getStringDifference(source.getValue(), target.getValue(), modelDifference,
				DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT_VALUE, sourceStructure, targetStructure);
		// Empty Optionals become null, so an element without a collation or operator class is
		// compared as null against the other side's string.
		dHelper.getStringDifference(source.getCollation().orElse(null), target.getCollation().orElse(null), modelDifference,
				DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT_COLLATION, sourceStructure, targetStructure);
		dHelper.getStringDifference(source.getOperatorClass().orElse(null), target.getOperatorClass().orElse(null), modelDifference,
				DifferenceType.TABLE_PARTITIONING_KEY_ELEMENT_OPCLASS, sourceStructure, targetStructure);
	}
}
