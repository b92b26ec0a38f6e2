/*
 * Visit callback for indexes; the parameter is named indexHost.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IIndex;

public interface IIndexVisitor {

	void visit(IIndex indexHost);

}
