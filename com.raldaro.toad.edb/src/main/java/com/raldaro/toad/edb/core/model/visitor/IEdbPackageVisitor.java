/*
 * Callback for visitors that handle the package objects themselves.
 */
package com.raldaro.toad.edb.core.model.visitor;

import com.raldaro.toad.edb.core.model.api.IEdbPackage;

public interface IEdbPackageVisitor {
	public void visit(IEdbPackage dbo);
}
