/*
 * Extension carrying a default scale for a data type; the value may be null and is fixed once set.
 */
package com.raldaro.toad.model.type.extension;

public class ScaledDataType implements IDbDataTypeExtension {
    private final Long defaultScale;

    public ScaledDataType(Long defaultScale) {
        this.defaultScale = defaultScale;
    }

    public Long getDefaultScale() {
        return this.defaultScale;
    }
}
