/*
 * Holds the set of database object types that count as present, built from one of several sources.
 * The factory methods from collections and differences keep only sources that are ready (loaded
 * collections, or differences whose compare is enabled and finished) and map each to its object
 * type. isAvailable then checks membership, and duplicate types collapse into one entry.
 */
package com.raldaro.toad.team.ui.versions;

import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.model.IDboCollection;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class AvailableTypes {

	public static AvailableTypes fromModelCollections(
			Collection<DbModelCollection<?>> collections) {
		Set<DatabaseObjectType> legalTypes = collections.stream()
	        .filter(c -> c.isLoaded())
			.map(c -> c.getDbObjectType())
			.collect(Collectors.toSet());
		return new AvailableTypes(legalTypes);
	}
	
	/**
	 * Takes the given types as they are, with no readiness filter; passing no types gives a set
	 * for which isAvailable is always false.
	 */
	public static AvailableTypes fromTypes(DatabaseObjectType...types){
		return new AvailableTypes(new HashSet<>(Arrays.asList(types)));
	}
	
	public static AvailableTypes fromDbCollections(Collection<IDboCollection<?>> collections) {
		Set<DatabaseObjectType> legalTypes = collections.stream()
  	        .filter(c -> c.isLoaded())
			.map(c -> DatabaseObjectType.value(c.getType().getName().toUpperCase()))
			.collect(Collectors.toSet());
		return new AvailableTypes(legalTypes);
	}
	
	public static AvailableTypes fromCompareDifferences(Collection<IObjectDifference> differences) {
		// Only types whose compare has finished count: an editor restored before its compare ran
		// holds unloaded containers, which would read as every object deleted.
		Set<DatabaseObjectType> types = differences.stream()  
			.filter(d -> d.isCompareEnable() && d.getState() == IObjectDifference.DifferenceComparisonState.FINISHED) 
			.map(d -> d.getType()) 
			.collect(Collectors.toSet()); 
		return new AvailableTypes(types);
	}

	private final Set<DatabaseObjectType> types;  
	
	private AvailableTypes(Set<DatabaseObjectType> types) {
		// Copies the set, so later changes to the caller's set don't alter which types are
		// available.
		this.types = new HashSet<>(types);
	}
	
	public boolean isAvailable(DatabaseObjectType type){
		return types.contains(type);
	}
}
