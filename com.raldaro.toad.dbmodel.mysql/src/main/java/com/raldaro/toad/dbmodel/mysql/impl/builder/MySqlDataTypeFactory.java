/*
 * Maps a generic data type and its column metadata to a MySQL-specific type object by testing the
 * type's extensions in a fixed order: bit, binary, date/time, enum or set, text, numeric. When
 * none match, it falls back to a plain named type. The first matching branch wins, so a type
 * carrying several extensions is handled by the earliest. Length, decimals and fractional
 * precision come from the metadata's size and scale, each falling back to the default of the
 * type's sized or scaled extension.
 */
package com.raldaro.toad.dbmodel.mysql.impl.builder;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlBitDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlEnumDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlRealDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTextDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlTimeDataType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.BitDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.TextDataType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class MySqlDataTypeFactory {

    /**
     * These names are compared with the lower-cased type name in the numeric branch. Any other
     * numeric name is built as a real type.
     */
    private static final String BIGINT = "bigint"; //$NON-NLS-1$
    private static final String INT = "int"; //$NON-NLS-1$
    private static final String INTEGER = "integer"; //$NON-NLS-1$
    private static final String MEDIUMINT = "mediumint"; //$NON-NLS-1$
    private static final String SMALLINT = "smallint"; //$NON-NLS-1$
    private static final String TINYINT = "tinyint"; //$NON-NLS-1$
    /**
     * These are keys into the metadata's generic lookup. Their values are cast to Boolean and
     * handed to the unsigned and zero-fill setters.
     */
    private static final String UNSIGNED = "unsigned";//$NON-NLS-1$
    private static final String ZEROFILL = "zerofill";//$NON-NLS-1$

    public static IMySqlDataType create(final DbDataType type, final DbColumnMetaData columnMetaData) {

        if (type.containsExtension(BitDataType.class)) {
            // Only a sized bit type whose size resolves gets a bit type with a length. A size that
            // is null with no default gives a bare named type.
            if (type.containsExtension(SizedDataType.class) && getSize(columnMetaData, type) != null) {
                MySqlBitDataType mysqlBitDataType = new MySqlBitDataType(type.getName());
                mysqlBitDataType.setLength(BigDecimal.valueOf(getSize(columnMetaData, type)));
                return mysqlBitDataType;
            }
            return new MySqlDataType(type.getName());

        } else if (type.containsExtension(BinaryDataType.class)) {
            // Binary types are modelled as real types. Unsigned and zero-fill are always copied,
            // while length and decimals are set only when they resolve.
            MySqlRealDataType realDataType = new MySqlRealDataType(type.getName());
            realDataType.setUnsigned((Boolean) columnMetaData.get(UNSIGNED));
            realDataType.setZeroFill((Boolean) columnMetaData.get(ZEROFILL));

            if (type.containsExtension(SizedDataType.class) && getSize(columnMetaData, type) != null) {
                realDataType.setLength(BigDecimal.valueOf(getSize(columnMetaData, type)));
            }
            if (type.containsExtension(ScaledDataType.class) && getScale(columnMetaData, type) != null) {
                realDataType.setDecimals(BigDecimal.valueOf(getScale(columnMetaData, type)));
            }
            return realDataType;

        } else if (type.containsExtension(DateTimeDataType.class)) {
            // DATE, matched case-insensitively, carries no fractional precision, so it stays a
            // plain named type.
            if ("date".equalsIgnoreCase(type.getName())) { //$NON-NLS-1$
                return new MySqlDataType(type.getName());
            }
            MySqlTimeDataType timeType = new MySqlTimeDataType(type.getName());
            // Scale and size both feed the fractional precision. When both resolve, the size is
            // written second and is the value kept.
            if (type.containsExtension(ScaledDataType.class) && getScale(columnMetaData, type) != null) {
                timeType.setFsp(BigDecimal.valueOf(getScale(columnMetaData, type)));
            }
            if (type.containsExtension(SizedDataType.class) && getSize(columnMetaData, type) != null) {
                timeType.setFsp(BigDecimal.valueOf(getSize(columnMetaData, type)));
            }
            return timeType;

        } else if (type.containsExtension(EnumDataType.class) || type.containsExtension(SetDataType.class)) {

            MySqlEnumDataType enumDataType = new MySqlEnumDataType(type.getName());
            // Each metadata value is wrapped in its own ComparableStringListItem, in the
            // metadata's order.
            List<ComparableStringListItem> values = columnMetaData.getValues().stream().map(ComparableStringListItem::new)
                    .collect(Collectors.toList());
            enumDataType.setValues(values);
            enumDataType.setCharsetAndCollation(columnMetaData.getCharacterSet(), columnMetaData.getCollation());
            return enumDataType;

        } else if (type.containsExtension(TextDataType.class)) {
            // A type declared without a size that holds its default size keeps no size: TEXT holds
            // 65535, and TEXT (65535) would make a MEDIUMTEXT under a multibyte charset.
            if (type.containsExtension(SizedDataType.class) && !(type.containsExtension(DefinableWithoutSizeOrScale.class)
                    && Objects.equals(getSize(columnMetaData, type), getDefaultSize(type)))) {
                // Reached by sized text types that may not omit their size, or that hold a size
                // other than their default. For example, a size of 100 against a default of 255
                // gives length 100.
                MySqlCharDataType mysqlCharDataType = new MySqlCharDataType(type.getName());
                mysqlCharDataType.setCharsetAndCollation(columnMetaData.getCharacterSet(), columnMetaData.getCollation());
                mysqlCharDataType.setLength(BigDecimal.valueOf(getSize(columnMetaData, type)));
                return mysqlCharDataType;
            }
            // Also reached when the metadata has no size: getSize falls back to the default, the
            // two compare equal, and a size-optional type keeps no length.
            MySqlTextDataType mysqlTextDataType = new MySqlTextDataType(type.getName());
            mysqlTextDataType.setCharsetAndCollation(columnMetaData.getCharacterSet(), columnMetaData.getCollation());
            return mysqlTextDataType;

        } else if (type.containsExtension(NumericDataType.class)) {
            // Lower-casing lets INT or Int match the constants. Names outside the six integer
            // names, such as decimal, go to the real-type branch, which can also carry decimals.
            switch (type.getName().toLowerCase(Locale.getDefault())) {
                case BIGINT:
                case INT:
                case INTEGER:
                case MEDIUMINT:
                case SMALLINT:
                case TINYINT:
                    MySqlIntegerDataType integerDataType = new MySqlIntegerDataType(type.getName());
                    integerDataType.setUnsigned((Boolean) columnMetaData.get(UNSIGNED));
                    integerDataType.setZeroFill((Boolean) columnMetaData.get(ZEROFILL));
                    if (type.containsExtension(SizedDataType.class) && getSize(columnMetaData, type) != null) {
                        integerDataType.setLength(BigDecimal.valueOf(getSize(columnMetaData, type)));
                    }
                    return integerDataType;
                default:
                    MySqlRealDataType realType = new MySqlRealDataType(type.getName());
                    realType.setUnsigned((Boolean) columnMetaData.get(UNSIGNED));
                    realType.setZeroFill((Boolean) columnMetaData.get(ZEROFILL));
                    if (type.containsExtension(SizedDataType.class) && getSize(columnMetaData, type) != null) {
                        realType.setLength(BigDecimal.valueOf(getSize(columnMetaData, type)));
                    }
                    if (type.containsExtension(ScaledDataType.class) && getScale(columnMetaData, type) != null) {
                        realType.setDecimals(BigDecimal.valueOf(getScale(columnMetaData, type)));
                    }
                    return realType;
            }
        }
        // Fallback for types with none of the handled extensions. Only the name is kept, with no
        // length, charset or flags.
        return new MySqlDataType(type.getName());
    }

    private static Long getScale(DbColumnMetaData columnMetaData, DbDataType type) {

        // Prefers the metadata's scale. For example, a null scale on a type whose scaled extension
        // defaults to 2 yields 2, and a type without that extension yields null, which the
        // branches take as no decimals.
        return Optional.ofNullable(columnMetaData.getScale()).orElse(getDefaultScale(type));
    }

    private static Long getDefaultScale(DbDataType type) {

        if (type.containsExtension(ScaledDataType.class)) {
            return type.getExtension(ScaledDataType.class).getDefaultScale();
        } else {
            return null;
        }
    }

    private static Long getSize(DbColumnMetaData columnMetaData, DbDataType type) {

        // Uses the same fallback as getScale, but for size. The text branch also calls
        // getDefaultSize on its own to tell a stated size from the default.
        return Optional.ofNullable(columnMetaData.getSize()).orElse(getDefaultSize(type));
    }

    private static Long getDefaultSize(DbDataType type) {

        if (type.containsExtension(SizedDataType.class)) {
            return type.getExtension(SizedDataType.class).getDefaultSize();
        } else {
            return null;
        }
    }

}
