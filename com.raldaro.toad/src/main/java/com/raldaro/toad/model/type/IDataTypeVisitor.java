/*
 * Visitor callback invoked by IDbDataType.accept with the visited type.
 */
package com.raldaro.toad.model.type;

public interface IDataTypeVisitor
{
	void visit(IDbDataType dataType);
}
