/*
 * Visit callback for index columns; the parameter is named indexHost.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IIndexColumn;

public interface IIndexColumnVisitor {

	void visit(IIndexColumn indexHost);

}
