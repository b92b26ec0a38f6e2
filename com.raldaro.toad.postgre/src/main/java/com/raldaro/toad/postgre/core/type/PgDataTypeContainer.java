/*
 * Holds one eagerly built registry of the built-in PostgreSQL type descriptors listed below, each
 * taken from its own class's getInstance singleton. Class initialisation creates the registry,
 * fills the list through the field initializer and then passes that list to PgArrayAliases before
 * any caller can reach it. Callers get the registry only through getInstance and read the list
 * through getTypes. getTypes hands out a fresh array on each call, so the shared list cannot be
 * reordered or overwritten from outside. Adding a built-in type means adding its getInstance call
 * to the list and nothing else in this class.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.array.AbstimeArray;
import com.raldaro.toad.postgre.core.type.array.AclitemArray;
import com.raldaro.toad.postgre.core.type.array.BPCharArray;
import com.raldaro.toad.postgre.core.type.array.BigintArray;
import com.raldaro.toad.postgre.core.type.array.BitArray;
import com.raldaro.toad.postgre.core.type.array.BitVaryingArray;
import com.raldaro.toad.postgre.core.type.array.BooleanArray;
import com.raldaro.toad.postgre.core.type.array.BoxArray;
import com.raldaro.toad.postgre.core.type.array.ByteaArray;
import com.raldaro.toad.postgre.core.type.array.CharacterArray;
import com.raldaro.toad.postgre.core.type.array.CharacterVaryingArray;
import com.raldaro.toad.postgre.core.type.array.CidArray;
import com.raldaro.toad.postgre.core.type.array.CidrArray;
import com.raldaro.toad.postgre.core.type.array.CircleArray;
import com.raldaro.toad.postgre.core.type.array.DateArray;
import com.raldaro.toad.postgre.core.type.array.DateRangeArray;
import com.raldaro.toad.postgre.core.type.array.DoublePrecisionArray;
import com.raldaro.toad.postgre.core.type.array.GtsvectorArray;
import com.raldaro.toad.postgre.core.type.array.InetArray;
import com.raldaro.toad.postgre.core.type.array.Int2VectorArray;
import com.raldaro.toad.postgre.core.type.array.Int4RangeArray;
import com.raldaro.toad.postgre.core.type.array.Int8RangeArray;
import com.raldaro.toad.postgre.core.type.array.IntegerArray;
import com.raldaro.toad.postgre.core.type.array.IntervalArray;
import com.raldaro.toad.postgre.core.type.array.JsonArray;
import com.raldaro.toad.postgre.core.type.array.JsonbArray;
import com.raldaro.toad.postgre.core.type.array.LineArray;
import com.raldaro.toad.postgre.core.type.array.LsegArray;
import com.raldaro.toad.postgre.core.type.array.MacaddrArray;
import com.raldaro.toad.postgre.core.type.array.MoneyArray;
import com.raldaro.toad.postgre.core.type.array.NameArray;
import com.raldaro.toad.postgre.core.type.array.NumRangeArray;
import com.raldaro.toad.postgre.core.type.array.NumericArray;
import com.raldaro.toad.postgre.core.type.array.OidArray;
import com.raldaro.toad.postgre.core.type.array.OidvectorArray;
import com.raldaro.toad.postgre.core.type.array.PathArray;
import com.raldaro.toad.postgre.core.type.array.Pg_LsnArray;
import com.raldaro.toad.postgre.core.type.array.PointArray;
import com.raldaro.toad.postgre.core.type.array.PolygonArray;
import com.raldaro.toad.postgre.core.type.array.QuotedCharArray;
import com.raldaro.toad.postgre.core.type.array.RealArray;
import com.raldaro.toad.postgre.core.type.array.RefcursorArray;
import com.raldaro.toad.postgre.core.type.array.RegclassArray;
import com.raldaro.toad.postgre.core.type.array.RegconfigArray;
import com.raldaro.toad.postgre.core.type.array.RegdictionaryArray;
import com.raldaro.toad.postgre.core.type.array.RegnamespaceArray;
import com.raldaro.toad.postgre.core.type.array.RegoperArray;
import com.raldaro.toad.postgre.core.type.array.RegoperatorArray;
import com.raldaro.toad.postgre.core.type.array.RegprocArray;
import com.raldaro.toad.postgre.core.type.array.RegprocedureArray;
import com.raldaro.toad.postgre.core.type.array.RegroleArray;
import com.raldaro.toad.postgre.core.type.array.RegtypeArray;
import com.raldaro.toad.postgre.core.type.array.ReltimeArray;
import com.raldaro.toad.postgre.core.type.array.SmallintArray;
import com.raldaro.toad.postgre.core.type.array.TSRangeArray;
import com.raldaro.toad.postgre.core.type.array.TSTZRangeArray;
import com.raldaro.toad.postgre.core.type.array.TextArray;
import com.raldaro.toad.postgre.core.type.array.TidArray;
import com.raldaro.toad.postgre.core.type.array.TimeWithTimeZoneArray;
import com.raldaro.toad.postgre.core.type.array.TimeWithoutTimeZoneArray;
import com.raldaro.toad.postgre.core.type.array.TimestampWithTimeZoneArray;
import com.raldaro.toad.postgre.core.type.array.TimestampWithoutTimeZoneArray;
import com.raldaro.toad.postgre.core.type.array.TsqueryArray;
import com.raldaro.toad.postgre.core.type.array.TsvectorArray;
import com.raldaro.toad.postgre.core.type.array.TxidSnapshotArray;
import com.raldaro.toad.postgre.core.type.array.UuidArray;
import com.raldaro.toad.postgre.core.type.array.XidArray;
import com.raldaro.toad.postgre.core.type.array.XmlArray;

import java.util.Arrays;

public class PgDataTypeContainer {

    /**
     * Built during class initialisation, which runs the constructor and therefore the field
     * initializer of types. The getInstance calls there initialise each descriptor class in turn,
     * so the first use of this class loads every listed type.
     */
    private static final PgDataTypeContainer INSTANCE = new PgDataTypeContainer();
    /**
     * Each array descriptor sits directly after its element type. The serial types, Smgr and the
     * Pg_ entries other than Pg_Lsn have no array partner here and stand alone. Simple names such
     * as Boolean, Character, Integer and Date resolve to the descriptor classes of this package,
     * not to java.lang, because types in the same package take precedence over the implicit
     * java.lang import. A single-type import of the java.lang class would override that and break
     * these calls. Keep a new entry next to its array partner so the list stays readable.
     */
    private final DbDataType types [] = {Abstime.getInstance(), AbstimeArray.getInstance(),
            Aclitem.getInstance(), AclitemArray.getInstance(),
            Bigint.getInstance(), BigintArray.getInstance(),
            BigSerial.getInstance(),
            Bit.getInstance(), BitArray.getInstance(),
            BitVarying.getInstance(), BitVaryingArray.getInstance(),
            Boolean.getInstance(), BooleanArray.getInstance(),
            Box.getInstance(), BoxArray.getInstance(),
            BPChar.getInstance(), BPCharArray.getInstance(),
            Bytea.getInstance(), ByteaArray.getInstance(),
            Character.getInstance(), CharacterArray.getInstance(),
            CharacterVarying.getInstance(), CharacterVaryingArray.getInstance(),
            Cid.getInstance(), CidArray.getInstance(),
            Cidr.getInstance(), CidrArray.getInstance(),
            Circle.getInstance(), CircleArray.getInstance(),
            Date.getInstance(), DateArray.getInstance(),
            DateRange.getInstance(), DateRangeArray.getInstance(),
            DoublePrecision.getInstance(), DoublePrecisionArray.getInstance(),
            Gtsvector.getInstance(), GtsvectorArray.getInstance(),
            Inet.getInstance(), InetArray.getInstance(),
            Int2Vector.getInstance(), Int2VectorArray.getInstance(),
            Int4Range.getInstance(), Int4RangeArray.getInstance(),
            Int8Range.getInstance(), Int8RangeArray.getInstance(),
            Integer.getInstance(), IntegerArray.getInstance(),
            Interval.getInstance(), IntervalArray.getInstance(),
            JSON.getInstance(), JsonArray.getInstance(),
            JSONB.getInstance(), JsonbArray.getInstance(),
            Line.getInstance(), LineArray.getInstance(),
            Lseg.getInstance(), LsegArray.getInstance(),
            Macaddr.getInstance(), MacaddrArray.getInstance(),
            Money.getInstance(), MoneyArray.getInstance(),
            Name.getInstance(), NameArray.getInstance(),
            Numeric.getInstance(), NumericArray.getInstance(),
            NumRange.getInstance(), NumRangeArray.getInstance(),
            Oid.getInstance(), OidArray.getInstance(),
            Oidvector.getInstance(), OidvectorArray.getInstance(),
            Path.getInstance(), PathArray.getInstance(),
            Pg_Attribute.getInstance(),
            Pg_Class.getInstance(),
            Pg_Lsn.getInstance(), Pg_LsnArray.getInstance(),
            Pg_Proc.getInstance(),
            Pg_node_tree.getInstance(),
            Pg_Type.getInstance(),
            Point.getInstance(), PointArray.getInstance(),
            Polygon.getInstance(), PolygonArray.getInstance(),
            QuotedChar.getInstance(), QuotedCharArray.getInstance(),
            Real.getInstance(), RealArray.getInstance(),
            Refcursor.getInstance(), RefcursorArray.getInstance(),
            Regclass.getInstance(), RegclassArray.getInstance(),
            Regconfig.getInstance(), RegconfigArray.getInstance(),
            Regdictionary.getInstance(), RegdictionaryArray.getInstance(),
            Regnamespace.getInstance(), RegnamespaceArray.getInstance(),
            Regoper.getInstance(), RegoperArray.getInstance(),
            Regoperator.getInstance(), RegoperatorArray.getInstance(),
            Regproc.getInstance(), RegprocArray.getInstance(),
            Regprocedure.getInstance(), RegprocedureArray.getInstance(),
            Regrole.getInstance(), RegroleArray.getInstance(),
            Regtype.getInstance(), RegtypeArray.getInstance(),
            Reltime.getInstance(), ReltimeArray.getInstance(),
            Serial.getInstance(),
            Smallint.getInstance(), SmallintArray.getInstance(),
            SmallSerial.getInstance(),
            Smgr.getInstance(),
            Text.getInstance(), TextArray.getInstance(),
            Tid.getInstance(), TidArray.getInstance(),
            TimestampWithoutTimeZone.getInstance(), TimestampWithoutTimeZoneArray.getInstance(),
            TimestampWithTimeZone.getInstance(), TimestampWithTimeZoneArray.getInstance(),
            TimeWithoutTimeZone.getInstance(), TimeWithoutTimeZoneArray.getInstance(),
            TimeWithTimeZone.getInstance(), TimeWithTimeZoneArray.getInstance(),
            Tsquery.getInstance(), TsqueryArray.getInstance(),
            TSRange.getInstance(), TSRangeArray.getInstance(),
            TSTZRange.getInstance(), TSTZRangeArray.getInstance(),
            Tsvector.getInstance(), TsvectorArray.getInstance(),
            TxidSnapshot.getInstance(), TxidSnapshotArray.getInstance(),
            Uuid.getInstance(), UuidArray.getInstance(),
            Xid.getInstance(), XidArray.getInstance(),
            Xml.getInstance(), XmlArray.getInstance()};

    /**
     * Private, so INSTANCE stays the only registry per class loader. Instance field initializers
     * run before the constructor body, so PgArrayAliases receives the fully populated array. It
     * receives the same array object the registry keeps, so whatever create does works on the
     * shared list.
     */
    private PgDataTypeContainer() {
        new PgArrayAliases(types).create();
    }

    /**
     * Arrays.copyOf makes a new array of the same length, so callers may sort or change its slots
     * freely. The descriptors inside are still the shared singletons, so changing one of those
     * objects is seen everywhere.
     */
    public DbDataType[] getTypes() {
        return Arrays.copyOf(types, types.length);
    }

    /**
     * No locking is needed, because class initialisation finishes building the registry before
     * this method can run.
     */
    public static PgDataTypeContainer getInstance() {
        return INSTANCE;
    }
}
