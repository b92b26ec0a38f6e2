/*
 * Visit callback for columns; the default script-name visitor implements it.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IColumn;

public interface IColumnVisitor {

	void visit(IColumn host);

}
