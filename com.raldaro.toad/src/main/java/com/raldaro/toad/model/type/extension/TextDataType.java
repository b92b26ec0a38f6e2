package com.raldaro.toad.model.type.extension;

/**
 * Auxiliary marker to mark data types which are naturally text.
 */
public class TextDataType implements IDbDataTypeExtension {
}
