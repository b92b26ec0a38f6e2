/*
 * Visit callback for foreign keys; IsForeignKeyVisitor uses it to capture them.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IForeignKey;

public interface IForeignKeyVisitor {

	void visit(IForeignKey host);

}
