/*
 * Core contract for model objects: a name and scope from IScopeable, a model type, listener
 * registration, and free to release them.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelProperty;

public interface IModel extends IScopeable
{

	/**
	 * Shared property keys that can accompany change events, as fireChangedEvent passes them.
	 */
	public static ModelProperty UNSPECIFIED = new ModelProperty();
	public static ModelProperty REFRESH = new ModelProperty();
	public static ModelProperty LOAD = new ModelProperty();

	public static ModelProperty NAME = new ModelProperty();
			
	ModelType getType();
	void addListener(IObjectListener<? extends IModel> listener);
	
	void removeListener(IObjectListener<? extends IModel> listener);

	void free();
}
