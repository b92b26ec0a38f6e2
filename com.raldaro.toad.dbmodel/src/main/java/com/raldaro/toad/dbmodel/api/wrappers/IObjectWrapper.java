package com.raldaro.toad.dbmodel.api.wrappers;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

/**
 * Model extension
 * Is responsible for {@link IObject} dbo wrapper creation
 *
 */
public interface IObjectWrapper {
	/**
     * Should load dbo wrapped object <code>dbo</code>
     *
	 */
    public IObject loadWrapped();

    /**
     * Provides wrapped model creation using dbo (Tee model) - by default it execute dbo smart visitor
     */
    default public IObject createWrapped() {
		// The converter comes from the factory that matches the wrapped dbo's database system.
		final IModelConvertor cnv = (IModelConvertor) DatabaseSystemCoreFactories.getFactory(this.getDbo()).createModelConvertor();
		// The dbo must be visited first so that the converter holds a model.
		this.getDbo().accept(cnv);
		// Falls back to loadWrapped when the converter produced no model.
		return cnv.getModel().orElseGet(this::loadWrapped);
    }

    public IDbo getDbo();
}
