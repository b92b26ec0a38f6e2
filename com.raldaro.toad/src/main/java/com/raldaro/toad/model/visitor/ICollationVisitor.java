/*
 * Visit callback a visitor implements to receive collation hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.ICollation;

public interface ICollationVisitor {

	void visit(ICollation host);

}
