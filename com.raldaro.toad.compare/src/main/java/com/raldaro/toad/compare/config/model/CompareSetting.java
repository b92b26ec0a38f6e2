/*
 * Holds comparison settings: named type switches, a map of rules and the difference types to
 * ignore. Getters return read-only views of the live collections.
 */
package com.raldaro.toad.compare.config.model;

import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareSetting {

	private final Map<String, Boolean> types = new HashMap<String, Boolean>();

	private Map<String, Object> rules = new HashMap<String, Object>();

	private final List<DifferenceType> ignoredDifferenceTypes = new ArrayList<DifferenceType>();

	public Map<String, Boolean> getTypes() {
		return Collections.<String, Boolean>unmodifiableMap(types);
	}

	public void addType(String name, Boolean value) {
		types.put(name, value);
	}

	public Map<String, Object> getRules() {
		return Collections.<String, Object>unmodifiableMap(rules);
	}

	public List<DifferenceType> getIgnoredDifferenceTypes() {
		return Collections.<DifferenceType>unmodifiableList(ignoredDifferenceTypes);
	}
	
	public void addIgnoredDifferenceType(DifferenceType type) {
		this.ignoredDifferenceTypes.add(type);
	}

	/**
	 * Replaces the rules map with the given map itself rather than a copy, so later changes made
	 * by the caller show through getRules.
	 */
	public void addRules(Map<String, Object> map) {
		rules = map;
	}

}
