package com.raldaro.toad.dbmodel.api.wrappers;

import com.raldaro.toad.dbmodel.api.IContainer;

/**
 * Model extension
 * Should be used if and only if implementation has its own {@link DatabaseObjectType} and implements custom logic
 *
 */
public interface IContainerWrapper extends IObjectWrapper {

	/**
	 * Narrows the return type so the wrapped object is a container.
	 */
	@Override
	public IContainer loadWrapped();
}
