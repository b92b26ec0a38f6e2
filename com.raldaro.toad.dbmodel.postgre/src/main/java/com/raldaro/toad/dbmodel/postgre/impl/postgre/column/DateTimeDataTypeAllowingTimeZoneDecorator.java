/*
 * Wraps a PostgreSQL date or time type with a flag telling whether it carries a time zone. Naming
 * and dynamic properties are forwarded to the wrapped type. equals, hashCode and getCopy combine
 * the wrapped type with the flag. getAdapter answers for its own interface and class and hands
 * every other request to the wrapped type.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.Map;
import java.util.Objects;

public class DateTimeDataTypeAllowingTimeZoneDecorator implements IDateTimeDataTypeWithTimezone {
    private static final long serialVersionUID = -2947685874210692167L;

    private final IPostgreDataType baseType;

    private Boolean hasTimeZone;

    public DateTimeDataTypeAllowingTimeZoneDecorator(IPostgreDataType baseType, Boolean hasTimeZone) {
        super();
        Objects.requireNonNull(baseType);
        // The flag must be set at construction, and because getCopy unboxes it, it must also stay
        // non-null after setHasTimeZone.
        Objects.requireNonNull(hasTimeZone);
        this.baseType = baseType;
        this.hasTimeZone = hasTimeZone;
    }

    @Override
    public String getFullName() {
        return baseType.getFullName();
    }

    @Override
    public String getName() {
        return baseType.getName();
    }

    @Override
    public Map<String, Object> getDynamicProperties() {
        return baseType.getDynamicProperties();
    }

    @Override
    public void setDynamicProperties(Map<String, Object> properties) {
        baseType.setDynamicProperties(properties);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DateTimeDataTypeAllowingTimeZoneDecorator))
            return false;
        DateTimeDataTypeAllowingTimeZoneDecorator that = (DateTimeDataTypeAllowingTimeZoneDecorator) o;
        // Two decorators match only when their wrapped types are equal and both flags agree, so
        // the same type with and without a time zone counts as two different types.
        return baseType.equals(that.baseType) && Objects.equals(hasTimeZone, that.hasTimeZone);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(baseType.hashCode(), hasTimeZone);
    }

    @Override
    public IPostgreDataType getCopy() {
        IPostgreDataType copy = baseType.getCopy();
        // The copy gets a deep copy of the wrapped type and the same flag value.
        Boolean newTimeZone = new Boolean(this.hasTimeZone);
        return new DateTimeDataTypeAllowingTimeZoneDecorator(copy, newTimeZone);
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IDateTimeDataTypeWithTimezone.class)
            return (T) this;
        if (adapter == DateTimeDataTypeAllowingTimeZoneDecorator.class)
            return (T) this;
        return baseType.getAdapter(adapter);
    }

    @Override
    public Boolean hasTimeZone() {
        return this.hasTimeZone;
    }

    @Override
    public void setHasTimeZone(Boolean hasTimeZone) {
        this.hasTimeZone = hasTimeZone;
    }
}
