/*
 * Wraps a PostgreSQL data type with an optional EnumWrapper of Interval values that states which
 * intervals it allows. Name, full name and dynamic properties are forwarded to the wrapped type.
 * equals, hashCode and getCopy combine the wrapped type with the wrapper. getAdapter returns this
 * object for its own interface or class and otherwise asks the wrapped type.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.Map;
import java.util.Objects;

public class IntervalDataTypeDecorator implements IIntervalDataType {
    private static final long serialVersionUID = -2947685874210692167L;

    private final IPostgreDataType baseType;

    /**
     * This may be null when no restriction was given, and equals, hashCode and getCopy all treat
     * null as an ordinary value.
     */
    private EnumWrapper<Interval> allowedIntervals;

    public IntervalDataTypeDecorator(IPostgreDataType baseType, EnumWrapper<Interval> allowedIntervals) {
        super();
        Objects.requireNonNull(baseType);
        this.baseType = baseType;
        this.allowedIntervals = allowedIntervals;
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
    public EnumWrapper<Interval> getAllowedInterval() {
        return this.allowedIntervals;
    }

    @Override
    public void setAllowedInterval(EnumWrapper<Interval> allowedIntervals) {
        this.allowedIntervals = allowedIntervals;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntervalDataTypeDecorator))
            return false;
        IntervalDataTypeDecorator that = (IntervalDataTypeDecorator) o;
        // Wrappers are compared through EnumWrapper's own equals, and two null wrappers count as
        // equal.
        return baseType.equals(that.baseType) && Objects.equals(allowedIntervals, that.allowedIntervals);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(baseType.hashCode(), allowedIntervals);
    }

    @Override
    public IPostgreDataType getCopy() {
        IPostgreDataType newBaseType = baseType.getCopy();
        EnumWrapper<Interval> newAllowedIntervals = null;
        // A null wrapper stays null in the copy; otherwise a new EnumWrapper is built around the
        // same value that getEnum returns.
        if (allowedIntervals != null)
            newAllowedIntervals = new EnumWrapper<Interval>(allowedIntervals.getEnum());
        return new IntervalDataTypeDecorator(newBaseType, newAllowedIntervals);
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IIntervalDataType.class)
            return (T) this;
        if (adapter == IntervalDataTypeDecorator.class)
            return (T) this;
        // Other adapter classes fall through to the wrapped type, so callers can reach the
        // PostgreDataType underneath with getAdapter(PostgreDataType.class).
        return baseType.getAdapter(adapter);
    }
}
