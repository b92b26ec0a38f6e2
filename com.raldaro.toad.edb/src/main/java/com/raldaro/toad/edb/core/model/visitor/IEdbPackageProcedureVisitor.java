/*
 * Callback for visitors that handle procedures declared inside a package.
 */
package com.raldaro.toad.edb.core.model.visitor;

import com.raldaro.toad.edb.core.model.api.IEdbPackageProcedure;

public interface IEdbPackageProcedureVisitor {
	public void visit(IEdbPackageProcedure procedure);
}
