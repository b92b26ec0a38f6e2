/*
 * Holds the full state of a comparison in plain fields so that it can be saved and restored. The
 * fields cover the source and target containers, model loaders, deploy strategies, per-type object
 * pairs, compare settings, images, names and sash weights. Three keyed maps hold loose string,
 * boolean and integer parameters. SchemaCompareSerializationHelper fills the memento from an
 * editor input, and CompareMementoConverter turns it to and from a DTO. The shown setters store
 * references as given, except that the three parameter maps are final and their setters merge
 * entries in rather than replacing the map.
 */
package com.raldaro.toad.compare.ui.editor.dto;

import com.raldaro.toad.compare.load.IModelLoader;
import com.raldaro.toad.compare.ui.editor.IDeployStrategy;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareMemento {
	private IContainer sourceContainer;
	private IContainer targetContainer;

	private IModelLoader srcModelLoader;
	private IModelLoader tgtModelLoader;

	private IDeployStrategy srcDeployStrategy;
	private IDeployStrategy tgtDeployStrategy;

	/**
	 * Per object type, the object mapping that the helper takes from each difference's
	 * getMappedObjects.
	 */
	private Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mappedObjects;

	/**
	 * Per object type, the (source, target) pairs of difference items marked as excluded.
	 */
	private Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> excludedObjects;

	/**
	 * Per object type, the (source, target) pairs of difference items marked as read over.
	 */
	private Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> readOverObjects;

	/**
	 * Per object type, the (source, target) pairs of difference items flagged as important.
	 */
	private Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> importantObjects;

	private CompareSettings compareSettings;

	/**
	 * Loose parameters keyed by name, such as connector UUIDs, versions and per-difference state
	 * names. These maps are never null.
	 */
	private final Map<String, String> compareStringParams = new HashMap<>();
	private final Map<String, Boolean> compareBooleanParams = new HashMap<>();
	/**
	 * Has no single-entry put method; it fills only through setCompareIntegerParams or the live
	 * map.
	 */
	private final Map<String, Integer> compareIntegerParams = new HashMap<>();

	private String srcImage;
	private String tgtImage;

	private String titleImage;

	private String srcModelName;
	private String tgtModelName;

	/**
	 * Not set by populateMemento, so it stays null unless a caller sets it.
	 */
	private int[] sashWeights;

	public CompareSettings getCompareSettings() {
		return this.compareSettings;
	}

	public void setCompareSettings(CompareSettings compareSettings) {
		this.compareSettings = compareSettings;
	}

	public IContainer getSourceContainer() {
		return this.sourceContainer;
	}

	public void setSourceContainer(IContainer sourceContainer) {
		this.sourceContainer = sourceContainer;
	}

	public IContainer getTargetContainer() {
		return this.targetContainer;
	}

	public void setTargetContainer(IContainer targetContainer) {
		this.targetContainer = targetContainer;
	}

	public Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> getMappedObjects() {
		return this.mappedObjects;
	}

	public void setMappedObjects(Map<DatabaseObjectType, Map<IContainedObject, IContainedObject>> mappedObjects) {
		this.mappedObjects = mappedObjects;
	}

	public void putString(
		String key,
		String value
	) {
		this.compareStringParams.put(key, value);
	}

	/**
	 * Returns null for a key that was never stored.
	 */
	public String getString(String key) {
		return this.compareStringParams.get(key);
	}

	public Integer getInteger(String key) {
		return this.compareIntegerParams.get(key);
	}

	/**
	 * Unlike getString and getInteger, a missing key reads as FALSE rather than null, so an absent
	 * flag counts as disabled.
	 */
	public Boolean getBoolean(String key) {
		return this.compareBooleanParams.getOrDefault(key, Boolean.FALSE);
	}

	public void putBoolean(
		String key,
		boolean value
	) {
		this.compareBooleanParams.put(key, value);
	}

	public IModelLoader getSrcModelLoader() {
		return this.srcModelLoader;
	}

	public void setSrcModelLoader(IModelLoader srcModelLoader) {
		this.srcModelLoader = srcModelLoader;
	}

	public IModelLoader getTgtModelLoader() {
		return this.tgtModelLoader;
	}

	public void setTgtModelLoader(IModelLoader tgtModelLoader) {
		this.tgtModelLoader = tgtModelLoader;
	}

	public String getSrcImage() {
		return this.srcImage;
	}

	public void setSrcImage(String srcImage) {
		this.srcImage = srcImage;
	}

	public String getTgtImage() {
		return this.tgtImage;
	}

	public void setTgtImage(String tgtImage) {
		this.tgtImage = tgtImage;
	}

	public String getTitleImage() {
		return this.titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getSrcModelName() {
		return this.srcModelName;
	}

	public void setSrcModelName(String srcModelName) {
		this.srcModelName = srcModelName;
	}

	public void setTgtModelName(String tgtModelName) {
		this.tgtModelName = tgtModelName;
	}

	public void setSrcDeployStrategy(IDeployStrategy srcDeployStrategy) {
		this.srcDeployStrategy = srcDeployStrategy;
	}

	public IDeployStrategy getSrcDeployStrategy() {
		return this.srcDeployStrategy;
	}

	public IDeployStrategy getTgtDeployStrategy() {
		return this.tgtDeployStrategy;
	}

	public void setTgtDeployStrategy(IDeployStrategy tgtDeployStrategy) {
		this.tgtDeployStrategy = tgtDeployStrategy;
	}

	/**
	 * Returns the live map, so changes made through it change the memento.
	 */
	public Map<String, String> getCompareStringParams() {
		return this.compareStringParams;
	}

	public Map<String, Boolean> getCompareBooleanParams() {
		return this.compareBooleanParams;
	}

	public Map<String, Integer> getCompareIntegerParams() {
		return this.compareIntegerParams;
	}

	public String getTgtModelName() {
		return this.tgtModelName;
	}

	/**
	 * Merges the given entries into the existing map: keys in the argument overwrite existing
	 * ones, and other keys are kept. A null argument makes putAll throw NullPointerException.
	 */
	public void setCompareStringParams(Map<String, String> compareStringParams) {
		this.compareStringParams.putAll(compareStringParams);
	}

	public void setCompareIntegerParams(Map<String, Integer> compareIntegerParams) {
		this.compareIntegerParams.putAll(compareIntegerParams);
	}

	public void setCompareBooleanParams(Map<String, Boolean> compareBooleanParams) {
		this.compareBooleanParams.putAll(compareBooleanParams);
	}

	/**
	 * Stores the array as given, so later changes to the caller's array show through
	 * getSashWeights.
	 */
	public void setSashWeights(int[] weights) {
		this.sashWeights = weights;
	}

	public int[] getSashWeights() {
		return this.sashWeights;
	}

	public Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> getExcludedObjects()
	{
		return this.excludedObjects;
	}

	public void setExcludedObjects(Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> excludedObjects)
		 {
		this.excludedObjects = excludedObjects;
	}

	public Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> getReadOverObjects()
	{
		return this.readOverObjects;
	}

	public void setReadOverObjects(Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> readOverObjects)
		 {
		this.readOverObjects = readOverObjects;
	}

	public Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> getImportantObjects()
	{
		return this.importantObjects;
	}

	public void setImportantObjects(Map<DatabaseObjectType, List<Tuples.Pair<IContainedObject, IContainedObject>>> importantObjects)
		 {
		this.importantObjects = importantObjects;
	}
}
