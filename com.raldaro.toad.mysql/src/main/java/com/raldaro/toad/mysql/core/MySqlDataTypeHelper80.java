/*
 * Supplies the column data types for this server level with the same pattern as the other helpers:
 * a static array of shared type objects goes once into the AbstractMySqlDataTypeHelper
 * constructor, and the helper is a lazily made singleton behind the package-private getInstance.
 * The list matches MySqlDataTypeHelper57, with the v56 date and time types, the v57 geometry types
 * and JSON, plus one extra entry: GeomCollection from the v80 package. So both GeomCollection and
 * GeometryCollection57 are offered side by side.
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
import com.raldaro.toad.mysql.core.type.Int;
import com.raldaro.toad.mysql.core.type.LongBlob;
import com.raldaro.toad.mysql.core.type.LongText;
import com.raldaro.toad.mysql.core.type.MediumBlob;
import com.raldaro.toad.mysql.core.type.MediumInt;
import com.raldaro.toad.mysql.core.type.MediumText;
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
import com.raldaro.toad.mysql.core.type.v57.Geometry57;
import com.raldaro.toad.mysql.core.type.v57.GeometryCollection57;
import com.raldaro.toad.mysql.core.type.v57.JSON;
import com.raldaro.toad.mysql.core.type.v57.Linestring57;
import com.raldaro.toad.mysql.core.type.v57.MultiLinestring57;
import com.raldaro.toad.mysql.core.type.v57.MultiPoint57;
import com.raldaro.toad.mysql.core.type.v57.MultiPolygon57;
import com.raldaro.toad.mysql.core.type.v57.Point57;
import com.raldaro.toad.mysql.core.type.v57.Polygon57;
import com.raldaro.toad.mysql.core.type.v80.GeomCollection;

public class MySqlDataTypeHelper80 extends AbstractMySqlDataTypeHelper
{
    /**
     * Alphabetical by class name, which is why GeomCollection comes just before Geometry57.
     * Double, Enum and Float are written with full names because their simple names would
     * otherwise resolve to the java.lang classes. The array is static, so it is built before any
     * constructor runs.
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
        GeomCollection.getInstance(),
        Geometry57.getInstance(),
        GeometryCollection57.getInstance(),
        Int.getInstance(),
        JSON.getInstance(),
        Linestring57.getInstance(),
        LongBlob.getInstance(),
        LongText.getInstance(),
        MediumBlob.getInstance(),
        MediumInt.getInstance(),
        MediumText.getInstance(),
        MultiLinestring57.getInstance(),
        MultiPoint57.getInstance(),
        MultiPolygon57.getInstance(),
        Point57.getInstance(),
        Polygon57.getInstance(),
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
     * Null until the first getInstance call; then the single helper shared by all callers.
     */
    private static MySqlDataTypeHelper80 instance = null;

    /**
     * The first call sees null, builds the helper and stores it; later calls skip the branch and
     * return the same object.
     */
    static MySqlDataTypeHelper80 getInstance()
    {
        if (instance == null)
            instance = new MySqlDataTypeHelper80();
        return instance;
    }

    /**
     * Private, so a helper can only come from getInstance.
     */
    private MySqlDataTypeHelper80()
    {
        // A static array may be passed to super, while instance fields cannot be read before the
        // super constructor has run.
        super(DB_TYPES);
    }
}
