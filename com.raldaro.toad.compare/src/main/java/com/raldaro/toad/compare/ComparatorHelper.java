/*
 * Pairs the objects of a source collection with target objects and turns each pair, and each
 * unpaired object, into a ModelDifference in a caller-supplied list. getDifferences first uses a
 * caller-provided mapping; when that has no entry, it asks a matcher chosen for the source object
 * to pick from the targets not yet claimed. Each pair goes through getDifference, which builds the
 * difference and lets the platform's comparator fill in its items. Objects left over on either
 * side become one-sided differences, added after all the paired ones.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.compare.comparator.IObjectMatcher;
import com.raldaro.toad.compare.comparator.ObjectMatcherProvider;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Utility class for searching differences
 */
public class ComparatorHelper {

	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls share one helper.
	 */
	private static ComparatorHelper instance = null;

	public static synchronized ComparatorHelper getInstance(){

		if (instance == null){

			instance = new ComparatorHelper();
		}
		return instance;
	}
	/**
	 * Appends to modelDifferences and returns that same list. A pair whose difference has no items
	 * is dropped, so identical objects add nothing.
	 */
	public List<IModelDifference> getDifferences(
			DbModelCollection<? extends IContainedObject> sourceModels, DbModelCollection<? extends IContainedObject> targetModels, ArrayList<IModelDifference> modelDifferences, CompareSettings settings, Map<IContainedObject, IContainedObject> mappedObjects) {
		
		List<IContainedObject> usedTargetModels = new ArrayList<IContainedObject>();
		
		ModelDifference modelDifference = null;
		
		ObjectMatcherProvider matchProvider = ObjectMatcherProvider.getInstance();
		
		List<IContainedObject> remainingAvailableTargets = new ArrayList<IContainedObject>();
		
		// A working copy that shrinks as targets are claimed, so a matcher is never offered a
		// target already paired with an earlier source.
		remainingAvailableTargets.addAll(targetModels.values());
		
		List<IContainedObject> inSource = new ArrayList<IContainedObject>();
		
		List<IContainedObject> inTarget = new ArrayList<IContainedObject>();
		
		for (IContainedObject sourceObject : sourceModels.values()) {
			// An explicit mapping takes priority, and the matcher runs only for sources without an
			// entry; a mapped target is still removed from the pool below.
			IContainedObject targetObject = mappedObjects.get(sourceObject);
			if (targetObject == null){
				IObjectMatcher matcher = matchProvider.getMatcher(sourceObject);
				targetObject = matcher.match(sourceObject, remainingAvailableTargets);				
			}
			
			if (targetObject != null) {
				remainingAvailableTargets.remove(targetObject);
				
				usedTargetModels.add(targetObject);
				
				modelDifference = getDifference(sourceObject, targetObject, settings);
				
				// only add if there are differences
				if (!modelDifference.getModelDifferenceItems().isEmpty()) {
					
					modelDifferences.add(modelDifference);
				}
				
			} else {
				// generate a difference for in source only
				inSource.add(sourceObject);
			}
		}

		// Any target not claimed by mapping or matching is reported as present in the target only.
		for (IContainedObject tModel : targetModels.values()) {
			if (!usedTargetModels.contains(tModel)) {
				inTarget.add(tModel);
								
			}
		}
		
		// Source-only differences are appended before target-only ones, and both come after every
		// paired difference.
		createOneSideDiffs(modelDifferences, settings, inSource, ModelDifferenceType.inSource);

		createOneSideDiffs(modelDifferences, settings, inTarget, ModelDifferenceType.inTarget);
		
		return modelDifferences;	
	}

	/**
	 * Each object gets a difference built from one side only, tagged with the given type.
	 */
	private void createOneSideDiffs(ArrayList<IModelDifference> modelDifferences, CompareSettings settings, List<IContainedObject> inSource, ModelDifferenceType type) {
		for (IContainedObject sObject : inSource) {
			modelDifferences.add(new ModelDifference(sObject, settings, type));
		}
	}

	@SuppressWarnings("unchecked")
	public ModelDifference getDifference(IContainedObject sourceObject,
			IContainedObject targetObject, CompareSettings settings) {

		// When no comparator is registered for the pair's database system, this difference is
		// returned without being searched.
		ModelDifference modelDifference = new ModelDifference(sourceObject, targetObject, settings);
		
		IComparator<IContainedObject> helper = ComparatorProviderHelper.getInstance().getComparator(sourceObject, targetObject);
		if (helper != null) {
			// New clause maps are passed for each pair, so clauses looked up by object type never
			// carry over from one pair to the next.
			helper.searchForModelDifferences(sourceObject, targetObject,
					modelDifference, new HashMap<DatabaseObjectType, IModelClause>(), new HashMap<DatabaseObjectType, IModelClause>());
		}
		return modelDifference;
	}


}
