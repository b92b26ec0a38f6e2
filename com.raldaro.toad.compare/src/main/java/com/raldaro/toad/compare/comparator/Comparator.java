/*
 * Base for comparators that record differences between a source and a target model object into an
 * IModelDifference. The check methods act as guards: they return true only when both sides are
 * present (and, for checkInstance, of the required class), and return false silently when both are
 * null. In some other cases they record a difference before returning false, so callers compare
 * details only after a true result. Name comparisons go through the DifferenceHelper singleton,
 * and the items built here carry the source and target structure maps.
 */
package com.raldaro.toad.compare.comparator;

import com.raldaro.toad.compare.IComparator;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.INameGenerable;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public abstract class Comparator<T> implements IComparator<T> {

	/**
	 * Sets the source and target structures of the difference
	 */
	protected void addModelStructure(ModelDifferenceItem diff,
			Map<DatabaseObjectType, IModelClause> sourceStructure,
			Map<DatabaseObjectType, IModelClause> targetStructure) {
		if(diff != null) {
			diff.setSourceStructureObject(sourceStructure);
			diff.setTargetStructureObject(targetStructure);
		}
	}

    /**
     * When only one side is null, the item is built through createModelDifferenceItem, so
     * subclasses can change it, and is labelled with the present side's name. For example, a lone
     * contained source named ORDERS gives the description "<item type description>: ORDERS" and
     * the source text ORDERS.
     */
    public boolean checkModels(T source, T target, IModelDifference modelDifference, DifferenceType differenceType,
                               Map<DatabaseObjectType, IModelClause> sourceStructure,
                               Map<DatabaseObjectType, IModelClause> targetStructure) {
        if ((source == null) && (target == null)) {
			return false;
		}

		if ((source == null) || (target == null)) {
			ModelDifferenceItem differenceItem = createModelDifferenceItem(source, target, modelDifference, differenceType);
			// Only the non-null side can pass instanceof, so these branches pick the present side;
			// a value of any other type gets no description or text.
			if (source instanceof IContainedObject) {
				differenceItem.setDescription(differenceItem.getDifferenceType().getDescription() + ": " + ((IContainedObject) source).getName());
				differenceItem.setSourceText(((IContainedObject) source).getName());
            } else if (target instanceof IContainedObject) {
				differenceItem.setDescription(differenceItem.getDifferenceType().getDescription() + ": " + ((IContainedObject) target).getName());
				differenceItem.setTargetText(((IContainedObject) target).getName());
            } else if (source instanceof String) {
				differenceItem.setDescription(differenceItem.getDifferenceType().getDescription() + ": " + source);
				differenceItem.setSourceText(source.toString());
            } else if (target instanceof String) {
				differenceItem.setDescription(differenceItem.getDifferenceType().getDescription() + ": " + target);
				differenceItem.setTargetText(target.toString());
            }
			modelDifference.addDifference(differenceItem);
			differenceItem.setSourceStructureObject(sourceStructure);
			differenceItem.setTargetStructureObject(targetStructure);
			return false;
		}

		return true;
	}

	/**
	 * Works like checkModels for untyped values, but builds ModelDifferenceItem directly and takes
	 * the description from the differenceType argument. If the present side is an IContainedObject
	 * or a String, a null differenceType throws NullPointerException.
	 */
	public boolean checkCustomModels(Object source, Object target, IModelDifference modelDifference, DifferenceType differenceType,
                                     Map<DatabaseObjectType, IModelClause> sourceStructure,
                                     Map<DatabaseObjectType, IModelClause> targetStructure) {
        if ((source == null) && (target == null)) {
			return false;
		}

		if ((source == null) || (target == null)) {
			ModelDifferenceItem differenceItem = new ModelDifferenceItem(source, target, modelDifference, differenceType);
			if (source instanceof IContainedObject) {
				differenceItem.setDescription(differenceType.getDescription() + ": " + ((IContainedObject) source).getName());
				differenceItem.setSourceText(((IContainedObject) source).getName());
            } else if (target instanceof IContainedObject) {
				differenceItem.setDescription(differenceType.getDescription() + ": " + ((IContainedObject) target).getName());
				differenceItem.setTargetText(((IContainedObject) target).getName());
            } else if (source instanceof String) {
				differenceItem.setDescription(differenceType.getDescription() + ": " + source);
				differenceItem.setSourceText(source.toString());
            } else if (target instanceof String) {
				differenceItem.setDescription(differenceType.getDescription() + ": " + target);
				differenceItem.setTargetText(target.toString());
            }
			modelDifference.addDifference(differenceItem);
			differenceItem.setSourceStructureObject(sourceStructure);
			differenceItem.setTargetStructureObject(targetStructure);
			return false;
		}

		return true;
	}

	/**
	 * Hook used by checkModels and checkInstance; overriding it changes the item built for a
	 * one-sided or mismatched pair.
	 */
	protected ModelDifferenceItem createModelDifferenceItem(T source, T target,
			IModelDifference modelDifference, DifferenceType differenceType) {
		return new ModelDifferenceItem(source, target, modelDifference, differenceType);
	}

	/**
	 * Type under which checkGeneratedName and DbObjectComparator report name differences;
	 * subclasses may override it.
	 */
	protected DifferenceType getNameDifferenceType() {
		return DifferenceType.NAME;
	}

	/**
	 * Takes each name from its object, using null for a missing side, and delegates to the
	 * overload below.
	 */
	protected void checkGeneratedName(INameGenerable source, INameGenerable target,
            IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure,
            Map<DatabaseObjectType, IModelClause> targetStructure) {
	        String sourceName = source != null ? source.getName() : null;
	        String targetName = target != null ? target.getName() : null;

	        checkGeneratedName(source, target, modelDifference, sourceName, targetName, sourceStructure, targetStructure);
	    }

	protected void checkGeneratedName(INameGenerable source, INameGenerable target,
					   IModelDifference modelDifference, String sourceName,
					   String targetName,
					   Map<DatabaseObjectType, IModelClause> sourceStructure,
					   Map<DatabaseObjectType, IModelClause> targetStructure) {
		// The name comparison is skipped only when the settings ignore system objects and both
		// names are generated. For example, with that setting on, a generated source name is still
		// compared against a user-given target name.
		boolean isSourceNameGenerated = source != null && source.isGeneratedName();
		boolean isTargetNameGenerated = target != null && target.isGeneratedName();

		DifferenceHelper dHelper = DifferenceHelper.getInstance();

		if (!modelDifference.getCompareSettings().getIgnoreSystemObjects()
				|| !isSourceNameGenerated || !isTargetNameGenerated) {
			dHelper.getStringDifference(sourceName, targetName, modelDifference,
					getNameDifferenceType(), sourceStructure, targetStructure);
		}
	}

	/**
	 * Passes no difference type, so a class mismatch is never recorded and shows only in the false
	 * result.
	 */
	protected boolean checkInstance(T source, T target, Class<?> clazz, IModelDifference modelDifference, 
			Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {
		return checkInstance(source, target, clazz, modelDifference, null, sourceStructure, targetStructure);
	}
	
	protected boolean checkInstance(T source, T target, Class<?> clazz, IModelDifference modelDifference, 
			DifferenceType differenceType, Map<DatabaseObjectType, IModelClause> sourceStructure, Map<DatabaseObjectType, IModelClause> targetStructure) {

		if (source == null && target == null) {
			return false;
		}

		// A null side counts as not matching the class.
		boolean sourceOk = source != null && clazz.isInstance(source);
		boolean targetOk = target != null && clazz.isInstance(target);
				
		if (sourceOk && targetOk) {
			return true;
		}

		// A difference is recorded only when exactly one side matches the class; if neither side
		// matches, nothing is recorded.
		if (differenceType != null && (sourceOk || targetOk) ) {
			modelDifference.addDifference(createModelDifferenceItem(source, target, modelDifference, differenceType));
		}
		
		return false;
	}

	/**
	 * Turns a class's simple name into a readable label. It strips the prefix when the name starts
	 * with it (ignoring case), then inserts a space between each lowercase letter and the
	 * uppercase letter after it. For example, ModelPrimaryKey with prefix "model" becomes
	 * "PrimaryKey" and then "Primary Key".
	 */
	protected final String getLabel(Class<?> clazz, String prefix) {
		if (clazz == null) {
			return "";
		}
		String name = clazz.getSimpleName();
		if (name.toLowerCase().startsWith(prefix.toLowerCase()))
			name = name.substring(prefix.length());

		return name.replaceAll("(\\p{Ll})(\\p{Lu})", "$1 $2");
	}
}
