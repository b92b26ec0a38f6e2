/*
 * Supplies the synonyms owned by an object by reading the synonym collection of that object's
 * detail. Subclasses choose only the owner type. An owner that is null or has no parent yields an
 * empty collection, and the filter accepts every synonym.
 */
package com.raldaro.toad.edb.core.providers;

import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IModelFilter;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.provider.OwnedChildrenProvider;

import java.util.List;

public abstract class AbstractEdbSynonymProvider extends OwnedChildrenProvider {
	@Override
	public ModelType getOwnedType() {
		return ModelType.SYNONYM;
	}

	public final IDboCollection<IEdbSynonym> getCollection(final IDbo dbo) {
		// Both checks must pass before getDetail is called. Otherwise an empty typed collection is
		// returned, so getOwnedChildren gives an empty list instead of failing.
		return dbo != null && dbo.getParent() != null
				? dbo.getDetail().getCollection(ModelType.SYNONYM)
				: DboCollection.<IEdbSynonym>empty();
	}

	@Override
	public final List<IEdbSynonym> getOwnedChildren(final IDbo dbo) {
		return this.getCollection(dbo).getModels();
	}

	@Override
	protected final IModelFilter<IEdbSynonym> getFilter(final IDbo owner) {
		return dbo -> true;
	}
}
