/*
 * Visit callback for ownerable hosts; ObjectPathVisitor uses it for owner paths.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IOwnerable;

public interface IOwnerableVisitor {

	void visit(IOwnerable host);

}
