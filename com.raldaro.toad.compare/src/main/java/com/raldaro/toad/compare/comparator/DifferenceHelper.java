/*
 * Compares attribute values of a source and a target model object and records each mismatch as a
 * ModelDifferenceItem in the given IModelDifference. Apart from the enum and container methods,
 * the typed get...Difference methods all delegate directly to getObjectDifference. That method
 * records every pair with both values present as an attributes pair, honours the ignore-case
 * setting, and returns the new item, or null when nothing differs. One lazily created instance,
 * holding no state of its own, is shared through getInstance.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.ModelDifferenceProposal;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.util.structures.Tuples;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class DifferenceHelper {

	/**
	 * Created on the first getInstance call; synchronization makes concurrent first calls receive
	 * the same instance.
	 */
	private static DifferenceHelper instance;
	
	public static synchronized DifferenceHelper getInstance() {
		if (instance == null) {
			instance = new DifferenceHelper();
		}
		return instance;
	}

	protected DifferenceHelper() {
	}
	
	/**
	 * A pair is recorded whenever both values exist, whether they differ or not.
	 */
	protected void addPair(IModelDifference modelDifference, Object source, Object target) {
		if (source != null && target != null) {
			modelDifference.addAttributesPair(new Tuples.Pair<>(source, target));
		}
	}
	
	public ModelDifferenceItem getBigDecimalDifference(BigDecimal source, BigDecimal target, 
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		 return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);
	}
	
	public ModelDifferenceItem getBooleanDifference(Boolean source, Boolean target,
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		 return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);
	}
	
	/**
	 * Returns null without comparing when the source and target equal the names of their own
	 * models' containers. For example, "A" against "B" is ignored when the source model's
	 * container is named A and the target's is named B. Otherwise the names are compared as plain
	 * strings.
	 */
	public ModelDifferenceItem getContainerDifference(String source, String target,
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		
		if (modelDifference.getSourceModel().getContainer().getName().equals(source) 
				&& modelDifference.getTargetModel().getContainer().getName().equals(target)) {
			return null;
		}
		return getStringDifference(source, target, modelDifference,differenceType, sourceStructure, targetStructure);
	}
	
	public ModelDifferenceItem getDateDifference(Date source, Date target,
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		 return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);
	}
	
	public ModelDifferenceItem getEnumDifference(EnumWrapper<?> source, EnumWrapper<?> target,
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		// Unlike getObjectDifference, this compares the wrapped enum constants, ignores the
		// ignore-case setting, and falls back to DIFFERENCE when no type is given.
		addPair(modelDifference, source, target);
		
		ModelDifferenceItem item = null;
		
		if (source == null && target == null) {
			return null;
		} else if (source == null || target == null 
				|| !source.getEnum().equals(target.getEnum())) {
			
			DifferenceType diffType = differenceType;
			if (diffType == null) {
				diffType = DifferenceType.DIFFERENCE;
			}
			
			item = new ModelDifferenceItem(source, target, modelDifference, diffType);
			String description = diffType.getDescription();
			
			// Texts use the constant names, so constants X and Y give "<description>: X -> Y".
			if (source != null && target != null) {
				description +=  ": " + source.getEnum().name() + " -> " 
						+ target.getEnum().name();
				
				item.setSourceText(source.getEnum().name());
				item.setTargetText(target.getEnum().name());
			} else if (source != null) {
				description += ": " + source.getEnum().name(); 
				item.setSourceText(source.getEnum().name());
			} else if (target != null) {
				description += ": " + target.getEnum().name();
				item.setTargetText(target.getEnum().name());
			}
			
			item.setDescription(description);
			item.setSourceStructureObject(sourceStructure);
			item.setTargetStructureObject(targetStructure);
 		}
		
		// When the enums are equal, item is still null here, and null is what the method returns.
		modelDifference.addDifference(item);
		return item;
	}
	
	public ModelDifferenceItem getLongDifference(Long source, 
			Long target,
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		 return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);
	}
	
	public ModelDifferenceItem getIntegerDifference(Integer source, 
			Integer target,
			IModelDifference modelDifference,DifferenceType differenceType,
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		 return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);
	}
	
	public ModelDifferenceItem getStringDifference(String source, String target, 
			IModelDifference modelDifference,DifferenceType differenceType, 
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		
		return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);		
	}
	public ModelDifferenceItem getComparableStringListItemDifference(ComparableStringListItem source,
			ComparableStringListItem target, IModelDifference modelDifference,
			DifferenceType differenceType,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		
		return getObjectDifference(source, target, modelDifference, differenceType, sourceStructure, targetStructure);
	}

	/**
	 * A difference exists when exactly one side is null or equals() fails, unless the string forms
	 * match ignoring case and the ignore-case setting is on. For example, "Orders" against
	 * "ORDERS" with the setting off gives "<type>: Orders -> ORDERS". BigDecimal 1.0 against 1.00
	 * counts as different, because BigDecimal.equals also compares scale.
	 */
	private <T> ModelDifferenceItem getObjectDifference(T value, 
			T otherValue,
			IModelDifference modelDifference,
			DifferenceType differenceType, 
            Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
		
		addPair(modelDifference, value, otherValue);
		
		if (value == null && otherValue == null) {
			return null;
		}
		
		if (value != null && otherValue != null   
				&& value.toString().equalsIgnoreCase(otherValue.toString())
				&& modelDifference.getCompareSettings().getIgnoreCase()) {
			return null;
		}
		
		if ((value == null  && otherValue != null) 
				|| (value != null && !value.equals(otherValue))) {
			
			ModelDifferenceItem item = new ModelDifferenceItem(value, otherValue, modelDifference, differenceType);
			// Values that differ only by case get the IgnoreCase proposal attached to their item.
			if (value != null && otherValue != null 
					&& value.toString().equalsIgnoreCase(otherValue.toString())) {
				item.addCompletionProposal(ModelDifferenceProposal.IgnoreCase);
			}
			
			createDescription(value == null ? null : value.toString(), otherValue == null ? null : otherValue.toString(), item, differenceType);
			item.setSourceStructureObject(sourceStructure);
			item.setTargetStructureObject(targetStructure);
			
			modelDifference.addDifference(item);
			
			return item;
		}
		return null;
	}	
	
	/**
	 * Builds "<description>: source -> target", or uses only the present side's text when one side
	 * is null; a null type takes the DIFFERENCE description. Source and target text are set only
	 * for the sides that exist.
	 */
	private void createDescription(String source, String target, ModelDifferenceItem item, DifferenceType differenceType) {
		String description = differenceType == null ? DifferenceType.DIFFERENCE.getDescription() 
				: differenceType.getDescription(); 

		if (source != null && target != null) {
			description +=  ": " + source + " -> " + target;
			item.setSourceText(source);
			item.setTargetText(target);
		} else if (source != null) {
			description += ": " + source; 
			item.setSourceText(source);
		} else if (target != null) {
			description += ": " + target;
			item.setTargetText(target);
		}

		item.setDescription(description);
	}

}
