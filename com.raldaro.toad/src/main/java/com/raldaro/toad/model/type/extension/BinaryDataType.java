/*
 * Stateless marker; a data type is tagged by holding an instance.
 */
package com.raldaro.toad.model.type.extension;

public class BinaryDataType implements IDbDataTypeExtension { }
