/*
 * Callback for visitors that handle functions declared inside a package.
 */
package com.raldaro.toad.edb.core.model.visitor;

import com.raldaro.toad.edb.core.model.api.IEdbPackageFunction;

public interface IEdbPackageFunctionVisitor {
	void visit(IEdbPackageFunction function);
}
