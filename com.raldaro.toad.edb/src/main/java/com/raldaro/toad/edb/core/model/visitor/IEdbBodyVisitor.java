/*
 * Callback for visitors that handle the EdbBody class directly.
 */
package com.raldaro.toad.edb.core.model.visitor;

import com.raldaro.toad.edb.core.model.EdbBody;

public interface IEdbBodyVisitor {
	void visit(EdbBody body);
}
