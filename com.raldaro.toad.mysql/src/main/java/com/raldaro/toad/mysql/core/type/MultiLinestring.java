/*
 * Defines the MULTILINESTRING spatial type as a singleton that wraps each bound parameter in
 * MLineFromWKB and ignores size and scale.
 */
package com.raldaro.toad.mysql.core.type;

public class MultiLinestring extends AbstractSpatialTypes {
	
	
	private static MultiLinestring instance = new MultiLinestring();
	
	public static MultiLinestring getInstance() {
		return instance;
	}
	
	
	
	protected MultiLinestring() {
		super("MULTILINESTRING");
	}
	
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "MLineFromWKB(?)";
	}
	
}
