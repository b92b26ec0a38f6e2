/*
 * Extends the generic routine parameter with an optional data type size and scale, both nullable
 * Longs that fire property changes when set. Copying, equality and hashing all include these two
 * values alongside the parent's state.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.IScaleProvider;
import com.raldaro.toad.ui.wizards.model.ISizeProvider;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

public final class WMySqlRoutineParameter extends WRoutineParameter implements IScaleProvider,
        ISizeProvider {

    protected Long dataTypeSize;

    protected Long dataTypeScale;

    @Override
    public void assignProperties(WRoutineParameter source) {
        // Parent state is copied first; source must be a WMySqlRoutineParameter or the cast throws
        // ClassCastException.
        super.assignProperties(source);
        setDataTypeScale(((WMySqlRoutineParameter)source).getDataTypeScale());
        setDataTypeSize(((WMySqlRoutineParameter)source).getDataTypeSize());
    }

    public Long getDataTypeScale() {
        return dataTypeScale;
    }

    public Long getDataTypeSize() {
        return dataTypeSize;
    }

    public void setDataTypeScale(Long scale) {
        Long oldDataTypeScale = this.dataTypeScale;
        this.dataTypeScale = scale;
        firePropertyChange("dataTypeScale", oldDataTypeScale, scale);
    }

    public void setDataTypeSize(Long size) {
        Long oldDataTypeSize = this.dataTypeSize;
        this.dataTypeSize = size;
        firePropertyChange("dataTypeSize", oldDataTypeSize, size);
    }

    @Override
    public int hashCode() {
        // With size and scale both null, Objects.hash gives 961, which is added to the parent
        // hash; equal objects share both terms, so the hash agrees with equals.
        return Objects.hash(dataTypeSize, dataTypeScale) + super.hashCode();
    }

    @Override
    public final boolean equals(final Object obj) {
        // When OptionalInstance yields no value the result is FALSE; otherwise the private
        // overload does the comparison.
        return OptionalInstance.of(obj, WMySqlRoutineParameter.class).map(this::equals).orElse(Boolean.FALSE);
    }

    private boolean equals(final WMySqlRoutineParameter obj) {
        if (super.equals(obj) && Objects.equals(dataTypeSize, obj.getDataTypeSize()) && Objects.equals(dataTypeScale, obj.getDataTypeScale())) {
            return true;
        }
        return false;
    }
}
