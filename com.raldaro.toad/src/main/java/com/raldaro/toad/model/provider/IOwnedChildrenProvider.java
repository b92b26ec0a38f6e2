/*
 * Links an owner model type to an owned type and finds, for a given parent object, the owned
 * objects that belong to it.
 */
package com.raldaro.toad.model.provider;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;

import java.util.List;

public interface IOwnedChildrenProvider {
	/*================*
	 * Public Methods *
	 *================*/
	ModelType getOwnerType();

	ModelType getOwnedType();

	<T extends IDbo> IDboCollection<T> getSubCollection( IDbo parent );

	<T extends IDbo> IDboCollection<T> getCollection( IDbo parent );

	<T extends IDbo> List<T> getOwnedChildren( IDbo parent );
}
