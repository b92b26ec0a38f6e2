/*
 * Defines the POINT spatial type as a singleton. It wraps bound parameters in PointFromWKB and is
 * the only one of these spatial types that swaps in a dedicated spatial value convertor.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorSpatial;

public class Point extends AbstractSpatialTypes {
	
	
	private static Point instance = new Point();
	
	public static Point getInstance() {
		return instance;
	}
	
	
	
	protected Point() {
		super("POINT");
	}
	
	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorSpatial();
	}
	
	@Override
	public String getBindVariableReplacement(Long size, Long scale) {
		return "PointFromWKB(?)";
	}
	
}
