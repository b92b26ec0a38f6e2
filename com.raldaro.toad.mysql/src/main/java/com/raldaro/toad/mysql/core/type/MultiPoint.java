/*
 * Defines the MULTIPOINT spatial type as a singleton that wraps each bound parameter in
 * MPointFromWKB and ignores size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class MultiPoint extends AbstractSpatialTypes {
	
	
	private static MultiPoint instance = new MultiPoint();
	
	public static MultiPoint getInstance() {
		return instance;
	}
	
	
	
	protected MultiPoint() {
		super("MULTIPOINT");
	}
	
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "MPointFromWKB(?)";
	}
	
}
