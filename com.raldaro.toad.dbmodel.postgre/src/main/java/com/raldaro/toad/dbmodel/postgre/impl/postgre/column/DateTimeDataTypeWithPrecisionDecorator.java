/*
 * Wraps a PostgreSQL date or time data type with a precision number. Name, full name and dynamic
 * properties are read from and written to the wrapped type. equals, hashCode and getCopy take both
 * the wrapped type and the precision into account. getAdapter returns this object for its own
 * interface or class before asking the wrapped type.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.Map;
import java.util.Objects;

public class DateTimeDataTypeWithPrecisionDecorator implements IDateTimeDataTypeWithPrecision {
    private static final long serialVersionUID = -2947685874210692167L;

    private final IPostgreDataType baseType;

    private Long precision;

    public DateTimeDataTypeWithPrecisionDecorator(IPostgreDataType baseType, Long precision) {
        super();
        Objects.requireNonNull(baseType);
        // Precision is mandatory at construction, and getCopy reads its value without a null
        // check.
        Objects.requireNonNull(precision);
        this.baseType = baseType;
        this.precision = precision;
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
    public Long getPrecision() {
        return this.precision;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DateTimeDataTypeWithPrecisionDecorator))
            return false;
        DateTimeDataTypeWithPrecisionDecorator that = (DateTimeDataTypeWithPrecisionDecorator) o;
        // This is equal only to another decorator of this exact class whose wrapped type and
        // precision are both equal.
        return baseType.equals(that.baseType) && Objects.equals(precision, that.precision);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(baseType.hashCode(), precision);
    }

    @Override
    public IPostgreDataType getCopy() {
        // The wrapped type is copied first, so the new decorator shares no wrapped instance with
        // this one; when that type is a PostgreDataType, its dynamic properties go into a new map.
        IPostgreDataType copy = baseType.getCopy();
        Long newTimePrecision = new Long(this.precision.intValue());
        return new DateTimeDataTypeWithPrecisionDecorator(copy, newTimePrecision);
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IDateTimeDataTypeWithPrecision.class)
            return (T) this;
        if (adapter == DateTimeDataTypeWithPrecisionDecorator.class)
            return (T) this;
        return baseType.getAdapter(adapter);
    }

    @Override
    public void setPrecision(Long precision) {
        this.precision = precision;
    }
}
