/*
 * Visit callback a visitor implements to receive package hosts.
 */
package com.raldaro.toad.model.visitor;

import com.raldaro.toad.model.IPackage;

public interface IPackageVisitor {

	void visit(IPackage host);

}
