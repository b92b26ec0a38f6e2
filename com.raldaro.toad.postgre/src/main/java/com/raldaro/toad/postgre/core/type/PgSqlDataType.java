/*
 * Base for PostgreSQL type descriptors that adds value ordering and array-aware naming on top of
 * DbDataType. compareObjects compares element by element when the value is a java.sql.Array or the
 * type carries ArrayDataType, and compares display text otherwise. Subclasses change scalar
 * ordering by overriding compareSimpleObjects. Array types also report Types.ARRAY and an
 * underscore-prefixed driver name.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.extension.ArrayDataType;

import java.sql.Array;
import java.sql.Types;
import java.util.regex.Pattern;

public class PgSqlDataType extends DbDataType {

    private static final Pattern REMOVE_BRACKETS_REGEX = Pattern.compile("\\[\\]$");

    public PgSqlDataType(String name) {
        super(name);
    }

    /**
     * Both values are converted to Object arrays and compared pair by pair, only up to the length
     * of the shorter one; the first non-zero result is returned. A pair that is not Comparable on
     * both sides is ordered by compareSimpleObjects on the whole values v1 and v2. If every shared
     * position ties, the UI text of the whole values decides, so {1,2} against {1,2,3} is settled
     * by text.
     */
    protected int compareArrayObjects(Object v1, Object v2, ConversionProperties properties) throws Exception {
        Object[] a = new ArrayValueConvertor(this, properties, v1).convert();
        Object[] b = new ArrayValueConvertor(this, properties, v2).convert();

        int result = 0;
        for (int i = 0; i < a.length; i++) {
            if (i >= b.length) {
                break;
            }

            if (a[i] instanceof Comparable && b[i] instanceof Comparable) {
                //noinspection unchecked
                result = ((Comparable)a[i]).compareTo(b[i]);
            } else {
                result = compareSimpleObjects(v1, v2, properties);
            }

            if (result != 0) {
                return result;
            }
        }
        return getValueConvertor().convertValueToUIText(v1, properties).compareTo(getValueConvertor().convertValueToUIText(v2, properties));
    }

    /**
     * Final, so every comparison goes through this dispatch; to change ordering, override
     * compareArrayObjects or compareSimpleObjects.
     */
    protected final int compareObjects(Object o1, Object o2, ConversionProperties properties) throws Exception {
        if (o1 instanceof Array || containsExtension(ArrayDataType.class)) {
            return compareArrayObjects(o1, o2, properties);
        }

        return compareSimpleObjects(o1, o2, properties);
    }

    protected int compareSimpleObjects(Object o1, Object o2, ConversionProperties properties) throws Exception {
        return getValueConvertor().convertValueToUIText(o1, properties).compareTo(getValueConvertor().convertValueToUIText(o2, properties));
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        // Every "[]" is removed and an underscore is added in front, so "int4[]" becomes "_int4".
        if (containsExtension(ArrayDataType.class)) {
            return "_".concat(getName().replace("[]", ""));
        } else {
            return getName();
        }
    }

    @Override
    public int getJavaSqlTypesCode() {
        if (containsExtension(ArrayDataType.class)) {
            return Types.ARRAY;
        } else {
            return super.getJavaSqlTypesCode();
        }
    }

    /**
     * Only one trailing "[]" is stripped from each name, so "text[]" and "text" compare as equal
     * and an array type sorts next to its element type.
     */
    public int compareTo(DbDataType o) {
        String localName = REMOVE_BRACKETS_REGEX.matcher(getName()).replaceAll("");
        String remoteName = REMOVE_BRACKETS_REGEX.matcher(o.getName()).replaceAll("");
        return localName.compareTo(remoteName);
    }
}
