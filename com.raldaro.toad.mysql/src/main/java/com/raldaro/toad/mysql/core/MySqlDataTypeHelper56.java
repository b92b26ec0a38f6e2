/*
 * Supplies the column data types for this server level in the same way as MySqlDataTypeHelper55: a
 * static array of shared type objects goes once into the AbstractMySqlDataTypeHelper constructor,
 * and the helper is a lazily made singleton behind the package-private getInstance. The only
 * difference from that list is in date and time types, where DateTimeFS, TimeFS and TimestampFS
 * from the v56 package stand in place of DateTime, Time and Timestamp. Every other entry,
 * including the unversioned geometry types, is the same.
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
import com.raldaro.toad.mysql.core.type.TinyBlob;
import com.raldaro.toad.mysql.core.type.TinyInt;
import com.raldaro.toad.mysql.core.type.TinyText;
import com.raldaro.toad.mysql.core.type.Varbinary;
import com.raldaro.toad.mysql.core.type.Varchar;
import com.raldaro.toad.mysql.core.type.Year;
import com.raldaro.toad.mysql.core.type.v56.DateTimeFS;
import com.raldaro.toad.mysql.core.type.v56.TimeFS;
import com.raldaro.toad.mysql.core.type.v56.TimestampFS;

public class MySqlDataTypeHelper56 extends AbstractMySqlDataTypeHelper
{
    /**
     * Alphabetical by class name, so the v56 types sit where their plain counterparts sat in the
     * 5.5 list. Double, Enum and Float need full names because their simple names would otherwise
     * resolve to the java.lang classes. The array is static so it exists before any constructor
     * runs.
     */
    private static final DbDataType[] DB_TYPES = new DbDataType[] {
        Bigint.getInstance(),
        Binary.getInstance(),
        Bit.getInstance(),
        Blob.getInstance(),
        Bool.getInstance(),
        Char.getInstance(),
        Date.getInstance(),
        DateTimeFS.getInstance(),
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
        TimeFS.getInstance(),
        TimestampFS.getInstance(),
        TinyBlob.getInstance(),
        TinyInt.getInstance(),
        TinyText.getInstance(),
        Varbinary.getInstance(),
        Varchar.getInstance(),
        Year.getInstance()};
    /**
     * Null until the first getInstance call; afterwards the one shared helper.
     */
    private static MySqlDataTypeHelper56 instance = null;

    /**
     * The first call sees null, builds the helper and stores it; later calls skip the branch and
     * return the same object.
     */
    static MySqlDataTypeHelper56 getInstance()
    {
        if (instance == null)
            instance = new MySqlDataTypeHelper56();
        return instance;
    }

    /**
     * Private, so the helper can only be reached through getInstance.
     */
    private MySqlDataTypeHelper56()
    {
        // Passing a static array is allowed here, while reading instance fields before the super
        // constructor has run is not.
        super(DB_TYPES);
    }
}
