/*
 * Defines the GEOMETRY spatial type as a singleton that wraps each bound parameter in GeomFromWKB
 * and ignores size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class Geometry extends AbstractSpatialTypes {
	
	
	private static Geometry instance = new Geometry();
	
	public static Geometry getInstance() {
		return instance;
	}
	
	
	
	protected Geometry() {
		super("GEOMETRY");
	}
	
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "GeomFromWKB(?)";
	}
	
}
