package com.raldaro.toad.model.type.extension;

/**
 * Auxiliary marker to mark data types which are naturally numeric.
 */
public class NumericDataType implements IDbDataTypeExtension {
}
