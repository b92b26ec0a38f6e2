/*
 * Wraps a plain PostgreSQL data type with an optional precision and scale, as used for
 * arbitrary-precision numeric columns. The wrapped type supplies the name, the full name and the
 * dynamic properties, so the decorator adds only the two numbers. Equality, hashing and copying
 * combine the wrapped type with both numbers. getAdapter answers for this type itself before
 * passing the request down to the wrapped type.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.column;

import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;

import java.util.Map;
import java.util.Objects;

public class ArbitraryPrecisionNumericDataTypeDecorator implements IArbitraryPrecisionNumericDataType {
    private static final long serialVersionUID = -2947685874210692167L;

    /**
     * The wrapped type is required to be non-null and is never replaced, so every forwarding
     * method can call it directly.
     */
    private final IPostgreDataType baseType;

    /**
     * Either number may be null, meaning it was not given; equals, hashCode, getCopy and toString
     * all accept null.
     */
    private Long scale;
    private Long precision;

    public ArbitraryPrecisionNumericDataTypeDecorator(IPostgreDataType baseType, Long scale,
            Long precision) {
        super();
        Objects.requireNonNull(baseType);
        this.baseType = baseType;
        this.scale = scale;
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

    /**
     * The decorator keeps no map of its own, so properties set here land on the wrapped type and
     * are seen through it as well.
     */
    @Override
    public void setDynamicProperties(Map<String, Object> properties) {
        baseType.setDynamicProperties(properties);
    }

    @Override
    public Long getPrecision() {
        return this.precision;
    }
    @Override
    public Long getScale() {
        return this.scale;
    }


    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ArbitraryPrecisionNumericDataTypeDecorator))
            return false;
        ArbitraryPrecisionNumericDataTypeDecorator that = (ArbitraryPrecisionNumericDataTypeDecorator) o;
        return baseType.equals(that.baseType) && Objects.equals(scale, that.scale) &&
                Objects.equals(precision, that.precision);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(baseType.hashCode(), scale, precision);
    }

    @Override
    public IPostgreDataType getCopy() {
        IPostgreDataType copy = baseType.getCopy();
        Long newScale = null;
        if (scale != null)
            newScale = new Long(this.scale.intValue());
        Long newPrecision = null;
        if (precision != null)
            newPrecision = new Long(this.precision.intValue());
        return new ArbitraryPrecisionNumericDataTypeDecorator(copy, newScale, newPrecision);
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        // Requests for this interface or this class stop here; any other class goes to the wrapped
        // type, so a chain of decorators is searched from the outside in.
        if (adapter == IArbitraryPrecisionNumericDataType.class)
            return (T) this;
        if (adapter == ArbitraryPrecisionNumericDataTypeDecorator.class)
            return (T) this;
        return baseType.getAdapter(adapter);
    }

    @Override
    public void setPrecision(Long precision) {
        this.precision = precision;
    }

    @Override
    public void setScale(Long scale) {
        this.scale = scale;
    }
    @Override
    public String toString() {
        // Precision is printed before scale. For example, a wrapped type named numeric with
        // precision 10 and scale 2 gives "numeric (10, 2)", and unset values print as null.
        return getFullName() + " (" + precision + ", " + scale + ")";
    }
}
