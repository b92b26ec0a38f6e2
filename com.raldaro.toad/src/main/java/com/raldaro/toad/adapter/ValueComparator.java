/*
 * Orders cell values with null after everything, UnknownValue before any other non-null value,
 * values of the same class by their natural order, and all other pairs through the connector's
 * database type for the first value's class.
 */
package com.raldaro.toad.adapter;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.util.UnknownValue;

public class ValueComparator implements IValueComparator
{
    public ValueComparator(IConnector connector)
    {
        this.connector = connector;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public int compare(Object o1, Object o2)
    {
        if (o1 == o2)
            return 0;

        if (o1 == null)
        {
            // Null sorts last: compare(null, 5) gives 1 and compare(5, null) gives -1.
            return 1;
        }
        if (o2 == null)
        {
            return -1;
        }
        if (o1 instanceof UnknownValue)
        {
            // Two unknown values are equal; an unknown value sorts before any known non-null
            // value.
            return (o2 instanceof UnknownValue) ? 0 : -1;
        }
        if (o2 instanceof UnknownValue)
        {
            return 1;
        }
        // Natural order applies only when o2 is an instance of o1's class; an Integer against a
        // Long falls through to the type-based comparison.
        if (o1 instanceof Comparable && o1.getClass().isInstance(o2))
            return ((Comparable<Object>) o1).compareTo(o2);

        return compareTextValue(o1, o2);
    }

    /**
     * Compares two values by the database type matching the class of the first one.
     */
    protected int compareTextValue(Object o1, Object o2)
    {
        // The type is looked up by simple class name, e.g. "String", and conversion properties are
        // built anew for each comparison.
        DbDataType type = connector.getDataTypeHelper().getType(o1.getClass().getSimpleName(), false);

        ConversionProperties properties = new ConversionPropertiesBuilder(connector).build();
        return type.compare(o1, o2, properties);
    }

    protected final IConnector connector;
}
