/*
 * Collation extension holding a single nullable string value, with copying and equality based only
 * on that value.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.collation;

import java.util.Objects;

public class CollationVersion implements ICollationExtension
{
    private static final long serialVersionUID = 1L;
    private String value;

    public CollationVersion(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public CollationVersion getCopy()
    {
        // A null value stays null; otherwise the copy gets a new String with the same characters,
        // so the two objects share no string reference.
        return new CollationVersion(this.value == null ? null : new String(this.value));
    }

    @Override
    public final boolean equals(Object o)
    {
        if (!(o instanceof CollationVersion))
            return false;
        return Objects.equals(value, ((CollationVersion) o).value);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(value);
    }
}
