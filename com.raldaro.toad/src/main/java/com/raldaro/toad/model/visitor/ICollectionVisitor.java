/*
 * Visit callback a visitor implements to receive ICollection hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ICollection;

public interface ICollectionVisitor {

	void visit(ICollection host);

}
