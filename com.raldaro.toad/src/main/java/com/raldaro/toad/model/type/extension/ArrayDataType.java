/*
 * Stateless marker; the conversion builder clears precision for columns whose type carries it.
 */
package com.raldaro.toad.model.type.extension;

public class ArrayDataType implements IDbDataTypeExtension {
}
