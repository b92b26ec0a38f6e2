/*
 * Extension holding a fixed default size for a data type; null is accepted.
 */
package com.raldaro.toad.model.type.extension;

public class SizedDataType implements IDbDataTypeExtension {
    private final Long defaultSize;

    public SizedDataType(Long defaultSize) {
        this.defaultSize = defaultSize;
    }

    public Long getDefaultSize() {
        return this.defaultSize;
    }
}
