/*
 * Finds the objects a model owns among its siblings. The parent's collection of the owned type is
 * filtered to entries that name the model as their parent, then returned as a collection or a
 * list. Subclasses supply the model types and may replace the filter.
 */
package com.raldaro.toad.model.provider;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IModelFilter;

import java.util.Collections;
import java.util.List;

public abstract class OwnedChildrenProvider implements IOwnedChildrenProvider {
	/*===============*
	 * Public Methods*
	 *===============*/
	@Override
	public <T extends IDbo> IDboCollection<T> getCollection( IDbo model ) {
		// A model without a parent has no siblings to search, so an empty collection is returned.
		if( (model == null) || (model.getParent() == null) ) {
			return DboCollection.empty();
		}

		return model.getParent().getCollection( getOwnedType() );
	}

	@Override
	public <T extends IDbo> List<T> getOwnedChildren( IDbo model ) {
		IDboCollection<T> collection = getCollection( model );

		if( collection == null ) {
			return Collections.emptyList();
		}

		return this.<T>getSubCollection( model ).getModels();
	}

	@Override
	public final <T extends IDbo> IDboCollection<T> getSubCollection(
			IDbo model ) {
		if( (model == null) || (model.getParent() == null) ) {
			return DboCollection.empty();
		}

		// The default filter keeps entries with the same parent object and a parent name equal to
		// the model's name: for model A under P, X under P naming A is kept, while Y under another
		// parent is dropped.
		return new FilteredCollection<>( getCollection( model ),
				getFilter( model ) );
	}

	/*===================================*
	 * Protected and private Methods     *
	 *===================================*/
	protected <T extends IDbo> IModelFilter<T> getFilter( IDbo model ) {
		// accepts objects with the same parent whose parent name is the model's name
		return object -> (model.getParent() == object.getParent())
				&& model.getName().equals( object.getParentName() );
	}

}
