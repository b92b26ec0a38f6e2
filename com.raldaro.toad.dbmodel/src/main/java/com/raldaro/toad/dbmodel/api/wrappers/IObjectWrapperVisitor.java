package com.raldaro.toad.dbmodel.api.wrappers;

/**
 * Model extension
 * Is used for classes which has defined own {@link DatabaseObjectType} by extending class
 * Extended classes CAN NOT provide custom logic, only additional fields are possible
 */
public interface IObjectWrapperVisitor {
	/**
	 * Dispatches on wrapper instances.
	 */
	public void visit(IObjectWrapper model);
}
