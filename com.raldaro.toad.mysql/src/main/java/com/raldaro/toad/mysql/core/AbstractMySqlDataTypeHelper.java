/*
 * Base helper for the MySQL data type helpers; subclasses pass in their built-in type arrays. It
 * supplies VARCHAR as the default type and builds read-only fallback types for names it does not
 * know. It normalizes type names by removing the UNSIGNED and ZEROFILL keywords, and it maps Java
 * values, including geometry objects, to MySQL types. getAllTypes merges the types of the 5.5, 5.6
 * and 5.7 helpers into one set.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.AbstractDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBigDecimal;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorString;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.mysql.core.type.Bigint;
import com.raldaro.toad.mysql.core.type.Bool;
import com.raldaro.toad.mysql.core.type.Geometry;
import com.raldaro.toad.mysql.core.type.GeometryCollection;
import com.raldaro.toad.mysql.core.type.Linestring;
import com.raldaro.toad.mysql.core.type.MultiLinestring;
import com.raldaro.toad.mysql.core.type.MultiPoint;
import com.raldaro.toad.mysql.core.type.MultiPolygon;
import com.raldaro.toad.mysql.core.type.Point;
import com.raldaro.toad.mysql.core.type.Polygon;
import com.raldaro.toad.mysql.core.type.Varbinary;
import com.raldaro.toad.mysql.core.type.Varchar;
import com.raldaro.toad.util.geometry.GeometryConvertor;
import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractMySqlDataTypeHelper extends AbstractDataTypeHelper {

	/**
	 * A HashSet, so types that several version helpers return collapse according to DbDataType
	 * equality.
	 */
	public static Set<DbDataType> getAllTypes() {
		Set<DbDataType> result = new HashSet<>();

		result.addAll(MySqlDataTypeHelper55.getInstance().getTypes(false));
		result.addAll(MySqlDataTypeHelper56.getInstance().getTypes(false));
		result.addAll(MySqlDataTypeHelper57.getInstance().getTypes(false));

		return result;
	}

	public AbstractMySqlDataTypeHelper(DbDataType[] builtinTypes) {
		super(builtinTypes, null);
	}

	@Override
	public DbDataType getDefaultDataType() {
		return Varchar.getInstance();
	}

	@Override
	protected DbDataType getUnknown(String name) {
		// The anonymous subclass picks its convertor from the requested name. "string" and
		// "bigdecimal", in any case, get the string and BigDecimal convertors; any other name gets
		// the DbDataType default.
		DbDataType result = new DbDataType(name) {
			@Override
			protected DbDataTypeValueConvertor createValueConvertor() {
				if ("string".equalsIgnoreCase(name)) {
					return new SqlDataTypeValueConvertorString(this.getName());
				}

				if ("bigdecimal".equalsIgnoreCase(name)) {
					return new SqlDataTypeValueConvertorBigDecimal(this.getName(), ConvertorHelper.getInstance());
				}

				return super.createValueConvertor();
			}
		};
		// Unknown types are marked orderable and lose RunWithJDBCDriver. Their convertor is then
		// set so values can be neither edited nor turned into a DB expression.
		result.addExtension(new OrderingDataType());
		result.removeExtension(RunWithJDBCDriver.class);

		result.getValueConvertor().setCanConvertToDbExpression(false);
		result.getValueConvertor().setCanEdit(false);

		return result;
	}

	@Override
	protected DbDataType getTableDataType(String name) {
		return new DbDataType(name);
	}

	@Override
	protected String getNormalizedName(String name) {
		// Null or empty names are returned unchanged, so the toUpperCase calls in the keyword
		// removers never see null.
		if (Str.isEmpty(name)) {
			return name;
		}

		// Superclass normalization runs first, then UNSIGNED is removed, then ZEROFILL, then the
		// ends are trimmed. For example, "INT UNSIGNED ZEROFILL" becomes "INT  ZEROFILL", then
		// "INT  ", then "INT".
		return removeZerofillKeyword(removeUnsignedKeyword(super.getNormalizedName(name))).trim();
	}

	private String removeZerofillKeyword(String name) {
		// The contains test runs on an upper-cased copy. replaceAll uses the (?i) pattern, so the
		// rest of the name keeps its casing. Every occurrence is removed, including one inside a
		// longer word.
		return name.toUpperCase().contains(ZEROFILL) ? name.replaceAll(IGNORE_CASE_ZEROFILL, "") : name;
	}

	private String removeUnsignedKeyword(String name) {
		return name.toUpperCase().contains(UNSIGNED) ? name.replaceAll(IGNORE_CASE_UNSIGNED, "") : name;
	}

	@Override
	public DbDataType getTypeFromValue(Object value) {
		// Plain Java types are checked first, geometry objects next; only values that match
		// neither reach the superclass.
		if (value instanceof String) {
			return Varchar.getInstance();
		}

		if (value instanceof byte[]) {
			return Varbinary.getInstance();
		}

		if (value instanceof BigInteger) {
			return Bigint.getInstance();
		}

		if (value instanceof Boolean) {
			return Bool.getInstance();
		}

		// Each geometry kind maps to the MySQL spatial type of the same name. Kinds that are not
		// listed break out to the superclass.
		switch (GeometryConvertor.getInstance().getGeometryType(value)) {
			case GEOMETRY:
				return Geometry.getInstance();
			case GEOMETRYCOLLECTION:
				return GeometryCollection.getInstance();
			case LINESTRING:
				return Linestring.getInstance();
			case MULTILINESTRING:
				return MultiLinestring.getInstance();
			case MULTIPOINT:
				return MultiPoint.getInstance();
			case MULTIPOLYGON:
				return MultiPolygon.getInstance();
			case POINT:
				return Point.getInstance();
			case POLYGON:
				return Polygon.getInstance();
			default:
				break;
		}

		return super.getTypeFromValue(value);
	}

	private static final String ZEROFILL = "ZEROFILL";
	private static final String UNSIGNED = "UNSIGNED";

	/**
	 * The (?i) prefix makes the replaceAll patterns ignore case.
	 */
	private static final String IGNORE_CASE_ZEROFILL = "(?i)" + ZEROFILL;
	private static final String IGNORE_CASE_UNSIGNED = "(?i)" + UNSIGNED;
}
