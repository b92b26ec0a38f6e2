/*
 * Visitor whose visit produces a name, read afterwards through getName.
 */
package com.raldaro.toad.model.visitor;

public interface INameCreatingVisitor extends IDboVisitor {

	String getName();

}
