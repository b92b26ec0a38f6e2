/*
 * Supplies the fixed set of column data types for one server level: a static array of shared type
 * objects, each taken from its own getInstance, is handed once to the AbstractMySqlDataTypeHelper
 * constructor. The helper itself is a lazily made singleton reached through the package-private
 * getInstance, so only code in this package can fetch it. Date and time columns here use the plain
 * DateTime, Time and Timestamp types, and geometry columns use the unversioned Geometry, Point,
 * Polygon and related types.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.type.Bigint;
import com.raldaro.toad.mysql.core.type.Binary;
import com.raldaro.toad.mysql.core.type.Bit;
import com.raldaro.toad.mysql.core.type.Blob;
import com.raldaro.toad.mysql.core.type.Bool;
import com.raldaro.toad.mysql.core.type.Char;
import com.raldaro.toad.mysql.core.type.Date;
import com.raldaro.toad.mysql.core.type.DateTime;
import com.raldaro.toad.mysql.core.type.Decimal;
import com.raldaro.toad.mysql.core.type.Geometry;
import com.raldaro.toad.mysql.core.type.GeometryCollection;
import com.raldaro.toad.mysql.core.type.Int;
import com.raldaro.toad.mysql.core.type.Linestring;
import com.raldaro.toad.mysql.core.type.LongBlob;
import com.raldaro.toad.mysql.core.type.LongText;
import com.raldaro.toad.mysql.core.type.MediumBlob;
import com.raldaro.toad.mysql.core.type.MediumInt;
import com.raldaro.toad.mysql.core.type.MediumText;
import com.raldaro.toad.mysql.core.type.MultiLinestring;
import com.raldaro.toad.mysql.core.type.MultiPoint;
import com.raldaro.toad.mysql.core.type.MultiPolygon;
import com.raldaro.toad.mysql.core.type.Point;
import com.raldaro.toad.mysql.core.type.Polygon;
import com.raldaro.toad.mysql.core.type.Serial;
import com.raldaro.toad.mysql.core.type.Set;
import com.raldaro.toad.mysql.core.type.SmallInt;
import com.raldaro.toad.mysql.core.type.Text;
import com.raldaro.toad.mysql.core.type.Time;
import com.raldaro.toad.mysql.core.type.Timestamp;
import com.raldaro.toad.mysql.core.type.TinyBlob;
import com.raldaro.toad.mysql.core.type.TinyInt;
import com.raldaro.toad.mysql.core.type.TinyText;
import com.raldaro.toad.mysql.core.type.Varbinary;
import com.raldaro.toad.mysql.core.type.Varchar;
import com.raldaro.toad.mysql.core.type.Year;

public class MySqlDataTypeHelper55 extends AbstractMySqlDataTypeHelper
{
    /**
     * Entries run in alphabetical order of class name. Double, Enum and Float are written with
     * full names because, without an import, those simple names would resolve to java.lang.Double,
     * java.lang.Enum and java.lang.Float. Being static, the array is filled during class
     * initialization, before any constructor can run.
     */
    private static final DbDataType[] DB_TYPES = new DbDataType[] {
        Bigint.getInstance(),
        Binary.getInstance(),
        Bit.getInstance(),
        Blob.getInstance(),
        Bool.getInstance(),
        Char.getInstance(),
        Date.getInstance(),
        DateTime.getInstance(),
        Decimal.getInstance(),
        com.raldaro.toad.mysql.core.type.Double.getInstance(),
        com.raldaro.toad.mysql.core.type.Enum.getInstance(),
        com.raldaro.toad.mysql.core.type.Float.getInstance(),
        Geometry.getInstance(),
        GeometryCollection.getInstance(),
        Int.getInstance(),
        Linestring.getInstance(),
        LongBlob.getInstance(),
        LongText.getInstance(),
        MediumBlob.getInstance(),
        MediumInt.getInstance(),
        MediumText.getInstance(),
        MultiLinestring.getInstance(),
        MultiPoint.getInstance(),
        MultiPolygon.getInstance(),
        Point.getInstance(),
        Polygon.getInstance(),
        Serial.getInstance(),
        Set.getInstance(),
        SmallInt.getInstance(),
        Text.getInstance(),
        Time.getInstance(),
        Timestamp.getInstance(),
        TinyBlob.getInstance(),
        TinyInt.getInstance(),
        TinyText.getInstance(),
        Varbinary.getInstance(),
        Varchar.getInstance(),
        Year.getInstance()};
    /**
     * Stays null until the first getInstance call; from then on the same helper is handed back.
     */
    private static MySqlDataTypeHelper55 instance = null;

    /**
     * The first call finds null, builds the helper and stores it; every later call skips the
     * branch and returns the stored object.
     */
    static MySqlDataTypeHelper55 getInstance()
    {
        if (instance == null)
            instance = new MySqlDataTypeHelper55();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private MySqlDataTypeHelper55()
    {
        // A static field can be passed here, whereas Java forbids reading instance fields before
        // the super constructor has run.
        super(DB_TYPES);
    }
}
