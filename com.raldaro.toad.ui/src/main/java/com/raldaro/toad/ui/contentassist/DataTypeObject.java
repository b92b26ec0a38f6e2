package com.raldaro.toad.ui.contentassist;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

/**
 * A data type expected at a position, such as the type of the routine parameter being typed.
 * Proposals of the same type rank higher; proposals of a type in the same family (numbers,
 * character strings, date and time, binary, JSON) still fit. A position that must be assignable
 * (an OUT argument) takes no function calls.
 */
public class DataTypeObject {

    /**
     * Upper-case names as baseName returns them, grouped by family; the group index is the family
     * number. A name in no group fits only itself.
     */
    private static final String[][] FAMILIES = {
            { "TINYINT", "SMALLINT", "MEDIUMINT", "INT", "INTEGER", "BIGINT", "INT2", "INT4", "INT8", "SERIAL", "SMALLSERIAL",
                    "BIGSERIAL", "DECIMAL", "DEC", "NUMERIC", "NUMBER", "FIXED", "FLOAT", "FLOAT4", "FLOAT8", "REAL",
                    "DOUBLE", "DOUBLE PRECISION", "MONEY", "BIT", "BOOL", "BOOLEAN" },
            { "CHAR", "CHARACTER", "VARCHAR", "CHARACTER VARYING", "NCHAR", "NVARCHAR", "BPCHAR", "TEXT", "TINYTEXT",
                    "MEDIUMTEXT", "LONGTEXT", "NAME", "CITEXT", "ENUM", "SET", "CLOB" },
            { "DATE", "TIME", "TIMETZ", "DATETIME", "TIMESTAMP", "TIMESTAMPTZ", "YEAR", "INTERVAL",
                    "TIME WITH TIME ZONE", "TIME WITHOUT TIME ZONE", "TIMESTAMP WITH TIME ZONE", "TIMESTAMP WITHOUT TIME ZONE" },
            { "BINARY", "VARBINARY", "BLOB", "TINYBLOB", "MEDIUMBLOB", "LONGBLOB", "BYTEA" },
            { "JSON", "JSONB" } };

    private final String dataType;
    private final String size;
    private final String scale;
    private final boolean assignable;

    /**
     * Assignable by default, so function calls are allowed.
     */
    public DataTypeObject(String dataType, String size, String scale) {
        this(dataType, size, scale, true);
    }

    public DataTypeObject(String dataType, String size, String scale, boolean assignable) {
        this.dataType = dataType;
        this.size = size;
        this.scale = scale;
        this.assignable = assignable;
    }

    /**
     * Whether the type name, without length or precision, is this type, ignoring case.
     */
    public boolean isSame(String dataTypeName) {
        // A null or blank name never matches, not even a null type of this object.
        String name = baseName(dataTypeName);
        return name != null && name.equals(baseName(dataType));
    }

    /**
     * Whether a value of the named type fits here: the same type or one of its family.
     */
    public boolean isCastable(String dataTypeName) {
        if (isSame(dataTypeName)) {
            return true;
        }
        int family = familyOf(baseName(dataTypeName));
        // The family >= 0 test keeps two unknown types, both -1, from counting as one family.
        return family >= 0 && family == familyOf(baseName(dataType));
    }

    /**
     * A function call gives a value, so it fits only where the value is assigned, not where a
     * variable must receive one.
     */
    public boolean isFunctionAllowed() {
        return assignable;
    }

    private static String baseName(String dataTypeName) {
        if (dataTypeName == null) {
            return null;
        }
        // Example: "varchar(255)" gives "VARCHAR". An UNSIGNED after a bracket goes with the
        // bracket, so "int(11) unsigned" gives "INT".
        int bracket = dataTypeName.indexOf('(');
        String name = bracket >= 0 ? dataTypeName.substring(0, bracket) : dataTypeName;
        // Locale.ROOT keeps upper-casing independent of the default locale.
        name = name.trim().toUpperCase(Locale.ROOT);
        if (name.endsWith(" UNSIGNED")) {
            // Example: "bigint unsigned" gives "BIGINT", which then finds its family.
            name = name.substring(0, name.length() - " UNSIGNED".length()).trim();
        }
        return name.isEmpty() ? null : name;
    }

    private static int familyOf(String name) {
        for (int i = 0; name != null && i < FAMILIES.length; i++) {
            if (Arrays.asList(FAMILIES[i]).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataTypeObject)) {
            return false;
        }
        DataTypeObject other = (DataTypeObject) obj;
        // The type is compared by base name, so "int(11)" and "INT" are equal when size, scale and
        // assignability match; hashCode uses the same base name to stay consistent.
        return Objects.equals(baseName(dataType), baseName(other.dataType)) && Objects.equals(size, other.size)
                && Objects.equals(scale, other.scale) && assignable == other.assignable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(baseName(dataType), size, scale, assignable);
    }
}
