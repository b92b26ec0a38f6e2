/*
 * Common empty interface that every extension class shown here implements.
 */
package com.raldaro.toad.model.type.extension;

public interface IDbDataTypeExtension {
}
