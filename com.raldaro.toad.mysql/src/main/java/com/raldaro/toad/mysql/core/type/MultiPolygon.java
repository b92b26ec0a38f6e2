/*
 * Defines the MULTIPOLYGON spatial type as a singleton that wraps each bound parameter in
 * MPolyFromWKB and ignores size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class MultiPolygon extends AbstractSpatialTypes {
	
	
	private static MultiPolygon instance = new MultiPolygon();
	
	public static MultiPolygon getInstance() {
		return instance;
	}
	
	
	
	protected MultiPolygon() {
		super("MULTIPOLYGON");
	}
	
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "MPolyFromWKB(?)";
	}
	
}
