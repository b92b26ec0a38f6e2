/*
 * Defines the POLYGON spatial type as a singleton that wraps each bound parameter in PolyFromWKB
 * and ignores size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class Polygon extends AbstractSpatialTypes {
	
	
	private static Polygon instance = new Polygon();
	
	public static Polygon getInstance() {
		return instance;
	}
	
	
	
	protected Polygon() {
		super("POLYGON");
	}
	
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "PolyFromWKB(?)";
	}
	
}
