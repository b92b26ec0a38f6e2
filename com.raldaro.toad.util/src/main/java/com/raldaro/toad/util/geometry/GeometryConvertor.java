package com.raldaro.toad.util.geometry;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;
import org.locationtech.jts.io.WKBWriter;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.jts.io.WKTWriter;

/**
 * Converts MySQL spatial values. The geometry objects are JTS geometries. MySQL keeps a value
 * as its 4-byte SRID (little endian) followed by the OGC well-known binary (WKB); users see and
 * type the well-known text (WKT).
 */
public final class GeometryConvertor {

	/**
	 * Holds no state, so one shared instance serves all callers.
	 */
	private static final GeometryConvertor INSTANCE = new GeometryConvertor();

	private GeometryConvertor() {
	}

	public static GeometryConvertor getInstance() {
		return INSTANCE;
	}

	public boolean isValidGeometry(Object value) {
		return value instanceof Geometry;
	}

	public GeometryType getGeometryType(Object value) {
		// subclasses before their superclasses: a MultiPoint is a GeometryCollection
		if (value instanceof Point) {
			return GeometryType.POINT;
		} else if (value instanceof LineString) {
			return GeometryType.LINESTRING;
		} else if (value instanceof Polygon) {
			return GeometryType.POLYGON;
		} else if (value instanceof MultiPoint) {
			return GeometryType.MULTIPOINT;
		} else if (value instanceof MultiLineString) {
			return GeometryType.MULTILINESTRING;
		} else if (value instanceof MultiPolygon) {
			return GeometryType.MULTIPOLYGON;
		} else if (value instanceof GeometryCollection) {
			return GeometryType.GEOMETRYCOLLECTION;
		}
		// Null and objects that are no Geometry give NONE.
		return value instanceof Geometry ? GeometryType.GEOMETRY : GeometryType.NONE;
	}

	/**
	 * Reads WKT, e.g. "POINT(1 2)".
	 */
	public Geometry wktToGeom(String wkt) throws GeometryConversionException {
		try {
			return new WKTReader().read(wkt);
		} catch (ParseException | IllegalArgumentException e) {
			throw new GeometryConversionException(e.getMessage(), e);
		}
	}

	public String geomToWkt(Object geometry) {
		// A ClassCastException follows when the object is no Geometry.
		return new WKTWriter().write((Geometry) geometry);
	}

	/**
	 * An SQL expression that makes the value: ST_GeomFromText('WKT') or, with an SRID,
	 * ST_GeomFromText('WKT', SRID).
	 */
	public String geomToSql(Object geometry) {
		Geometry g = (Geometry) geometry;
		// Doubling single quotes keeps the WKT a valid SQL string literal.
		String wkt = geomToWkt(g).replace("'", "''");
		// Example: a point at 1 2 with SRID 4326 gives ST_GeomFromText('POINT (1 2)', 4326).
		return g.getSRID() == 0 ? "ST_GeomFromText('" + wkt + "')" : "ST_GeomFromText('" + wkt + "', " + g.getSRID() + ")";
	}

	/**
	 * The value as MySQL stores it: SRID and WKB, for binding to geometry columns.
	 */
	public byte[] geomToWkb(Object geometry) {
		Geometry g = (Geometry) geometry;
		byte[] wkb = geomToEsriWkb(g);
		// The SRID is prefixed as 4 little-endian bytes: a 21-byte WKB point becomes 25 bytes.
		return ByteBuffer.allocate(4 + wkb.length).order(ByteOrder.LITTLE_ENDIAN).putInt(g.getSRID()).put(wkb).array();
	}

	/**
	 * The plain OGC WKB of the value, little endian, without an SRID.
	 */
	public byte[] geomToEsriWkb(Object geometry) {
		// Output dimension 2, so no Z values are written.
		return new WKBWriter(2, ByteOrderValues.LITTLE_ENDIAN).write((Geometry) geometry);
	}

	/**
	 * Reads a value as MySQL stores it: SRID and WKB.
	 */
	public Geometry bytesToGeom(byte[] bytes) throws GeometryConversionException {
		// Fewer than 5 bytes cannot hold the 4-byte SRID and any WKB.
		if (bytes == null || bytes.length < 5) {
			throw new GeometryConversionException("Not a geometry value", null);
		}
		try {
			// Skips the SRID; the WKB itself gives its own byte order.
			Geometry g = new WKBReader().read(Arrays.copyOfRange(bytes, 4, bytes.length));
			// Set after reading, because the plain WKB carries no SRID.
			g.setSRID(ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			return g;
		} catch (ParseException | RuntimeException e) {
			throw new GeometryConversionException(e.getMessage(), e);
		}
	}
}
