/*
 * Contract for a named database type that accepts visitors and carries extension objects looked
 * up, added and removed by class.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.type.extension.IDbDataTypeExtension;

public interface IDbDataType
{
	String getName();
	void accept(IDataTypeVisitor visitor);
	boolean containsExtension(Class<? extends IDbDataTypeExtension> clazz);
	void addExtension(IDbDataTypeExtension extension);
	void removeExtension(Class<? extends IDbDataTypeExtension> clazz);
	<T extends IDbDataTypeExtension> T getExtension(Class<T> clazz);
}
