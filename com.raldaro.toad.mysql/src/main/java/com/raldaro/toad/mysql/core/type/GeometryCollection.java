/*
 * Defines the GEOMETRYCOLLECTION spatial type as a singleton that wraps bound parameters in
 * GeomCollFromWKB, whatever the size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class GeometryCollection extends AbstractSpatialTypes {
	
	
	private static GeometryCollection instance = new GeometryCollection();
	
	public static GeometryCollection getInstance() {
		return instance;
	}
	
	
	
	protected GeometryCollection() {
		super("GEOMETRYCOLLECTION");
	}
	
	/**
	 * Returns fixed constants, lower case here and upper case below, regardless of instance state.
	 */
	public String getDriverTypeClassSimpleNameOrName() {
		return "geometrycollection";
	}
	
	public String getSqlGeneratingNamePattern() {
		return "GEOMETRYCOLLECTION";
	}
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "GeomCollFromWKB(?)";
	}
	
}
