/*
 * Stateless marker extension; only its presence on a data type matters.
 */
package com.raldaro.toad.model.type.extension;

public class BooleanDataType implements IDbDataTypeExtension { }
