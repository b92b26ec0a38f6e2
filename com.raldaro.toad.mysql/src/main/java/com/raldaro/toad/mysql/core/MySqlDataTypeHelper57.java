/*
 * Supplies the column data types for this server level, built like the 5.6 helper: a static array
 * of shared type objects is passed once to the AbstractMySqlDataTypeHelper constructor, and the
 * helper is a lazily made singleton behind the package-private getInstance. Compared with
 * MySqlDataTypeHelper56, every geometry type is replaced by its v57 version, such as Geometry57,
 * Point57 and Polygon57, and a JSON type is added. The v56 date and time types with the FS suffix
 * are kept.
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

public class MySqlDataTypeHelper57 extends AbstractMySqlDataTypeHelper
{
    /**
     * Alphabetical by class name, which puts JSON between Int and Linestring57. Double, Enum and
     * Float carry full names because their simple names would otherwise resolve to the java.lang
     * classes. Being static, the array is ready before any constructor runs.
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
     * Null until the first getInstance call; after that it holds the single shared helper.
     */
    private static MySqlDataTypeHelper57 instance = null;

    /**
     * The first call finds null, creates the helper and stores it; each later call returns that
     * stored object without creating another.
     */
    static MySqlDataTypeHelper57 getInstance()
    {
        if (instance == null)
            instance = new MySqlDataTypeHelper57();
        return instance;
    }

    /**
     * Private, so getInstance is the only entry point.
     */
    private MySqlDataTypeHelper57()
    {
        // Only a static value such as this array can be passed here, since instance fields cannot
        // be read before the super constructor has run.
        super(DB_TYPES);
    }
}
