package com.raldaro.toad.util.geometry;

/**
 * Kinds of spatial values; NONE for values that are no geometry.
 */
public enum GeometryType {
	/**
	 * GEOMETRY is a Geometry of no listed subtype; NONE is anything else, null included.
	 */
	GEOMETRY, POINT, LINESTRING, POLYGON, MULTIPOINT, MULTILINESTRING, MULTIPOLYGON, GEOMETRYCOLLECTION, NONE
}
