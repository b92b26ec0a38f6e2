/*
 * Holds one collation provider string as a value object whose copy, equality and hash all follow
 * that string.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.collation;

import java.util.Objects;

/**
 * Collation extension holding the provider (pg_collation.collprovider, e.g. "libc" or "icu");
 * equality and hash depend only on that string.
 */
public class CollationProvider implements ICollationExtension
{
    private static final long serialVersionUID = 1L;
    /**
     * May be null; equals and hashCode both handle null through Objects.
     */
    private String value;

    public CollationProvider(String value)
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
    public CollationProvider getCopy()
    {
        // The copy shares the String, which is immutable, so a later setValue on either object
        // leaves the other unchanged.
        return new CollationProvider(this.value);
    }

    @Override
    public final boolean equals(Object o)
    {
        // A null argument fails instanceof and so compares unequal.
        if (!(o instanceof CollationProvider))
            return false;
        return Objects.equals(value, ((CollationProvider) o).value);
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(value);
    }
}
