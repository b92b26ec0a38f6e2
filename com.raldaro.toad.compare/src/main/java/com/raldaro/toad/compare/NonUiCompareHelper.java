/*
 * Compares two containers collection by collection and groups the resulting differences by
 * database object type, without any user interface. Each source collection is handed, together
 * with the target container's collection of the same type, to ComparatorHelper.getDifferences. The
 * filled list is stored under that type in an EnumMap. Callers either compare every comparable
 * collection, with default or given settings, or compare an explicit list of types, with per-type
 * object mappings that override matching.
 */
package com.raldaro.toad.compare;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonUiCompareHelper {
	
	public Map<DatabaseObjectType, ArrayList<IModelDifference>> searchForDiffs(
			IContainer sourceContainer, IContainer targetContainer) {

		// The defaults come from the source container's platform, so the source side decides which
		// settings apply.
		CompareSettings settings = sourceContainer.getDbModel().getPlatform().getCompareSettings().getDefaultSettings();
		return searchForDiffs(sourceContainer, targetContainer, settings);
	}

	public Map<DatabaseObjectType, ArrayList<IModelDifference>> searchForDiffs(
			IContainer sourceContainer, IContainer targetContainer, CompareSettings compareSettings) {
		
		Map<DatabaseObjectType, ArrayList<IModelDifference>> diffs = new EnumMap<DatabaseObjectType, ArrayList<IModelDifference>>(
				DatabaseObjectType.class);
		
		// Only the collections the source reports as comparable are visited; target collections of
		// other types are never looked at.
		List<DbModelCollection<? extends IContainedObject>> srcCols = sourceContainer.getComparableModelCollections();
		
		for (DbModelCollection<? extends IContainedObject> srcCol : srcCols) {
			
			ArrayList<IModelDifference> modelDifferences = new ArrayList<IModelDifference>();
			
			// An empty mapping is passed, so every pairing here comes from the matchers.
			ComparatorHelper.getInstance().getDifferences(srcCol, targetContainer.getCollection(srcCol.getDbObjectType()),
					modelDifferences, compareSettings, new HashMap<IContainedObject, IContainedObject>());
			
			// A type whose objects all match without differences maps to an empty list rather than
			// being absent.
			diffs.put(srcCol.getDbObjectType(), modelDifferences);
		}
		
		
		return diffs;
		
	}
	
	public Map<DatabaseObjectType, List<IModelDifference>> searchForDiffs(
			IContainer sourceContainer, IContainer targetContainer, 
			CompareSettings compareSettings, List<DatabaseObjectType> types, 
			Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mappedObjects) {
		
		Map<DatabaseObjectType, List<IModelDifference>> diffs = new EnumMap<DatabaseObjectType, List<IModelDifference>>(
				DatabaseObjectType.class);
		
		List<DbModelCollection<? extends IContainedObject>> srcCols = new ArrayList<DbModelCollection<? extends IContainedObject>>();
		
		// A type listed twice is compared twice, and the second list replaces the first in the
		// EnumMap.
		for (DatabaseObjectType type : types) {
			srcCols.add(sourceContainer.getCollection(type));	
		}
		
		for (DbModelCollection<? extends IContainedObject> srcCol : srcCols) {
			
			ArrayList<IModelDifference> modelDifferences = new ArrayList<IModelDifference>();
			
			ComparatorHelper.getInstance().getDifferences(srcCol, targetContainer.getCollection(srcCol.getDbObjectType()),
					modelDifferences, compareSettings, getMapped(mappedObjects, srcCol));
			
			diffs.put(srcCol.getDbObjectType(), modelDifferences);
		}
		
		
		return diffs;
		
	}

	private Map<IContainedObject, IContainedObject> getMapped(
			Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mappedObjects, DbModelCollection<? extends IContainedObject> srcCol) {
		// A type absent from mappedObjects gets an empty map, so its objects are paired by
		// matching alone.
		Map<IContainedObject, IContainedObject> mapped = mappedObjects.get(srcCol.getDbObjectType());
		if (mapped == null){
			mapped = new HashMap<IContainedObject, IContainedObject>();
		}
		return mapped;
	}
}
