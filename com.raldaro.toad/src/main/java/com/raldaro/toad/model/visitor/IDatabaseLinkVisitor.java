/*
 * Visit callback a visitor implements to receive database link hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IDatabaseLink;

public interface IDatabaseLinkVisitor {

	void visit(IDatabaseLink host);

}
