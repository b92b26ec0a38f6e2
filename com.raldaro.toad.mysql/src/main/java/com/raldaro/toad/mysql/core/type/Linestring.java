/*
 * Defines the LINESTRING spatial type as a singleton that wraps each bound parameter in
 * LineFromWKB and ignores size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class Linestring extends AbstractSpatialTypes {
	
	
	private static Linestring instance = new Linestring();
	
	public static Linestring getInstance() {
		return instance;
	}
	
	
	
	protected Linestring() {
		super("LINESTRING");
	}
	
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "LineFromWKB(?)";
	}
	
}
