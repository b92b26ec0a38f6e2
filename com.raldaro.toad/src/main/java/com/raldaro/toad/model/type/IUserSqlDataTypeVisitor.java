/*
 * Visitor callback for user data types, separate from IDataTypeVisitor.
 */
package com.raldaro.toad.model.type;

public interface IUserSqlDataTypeVisitor
{
	void visit(IUserSqlDataType userDataType);
}
