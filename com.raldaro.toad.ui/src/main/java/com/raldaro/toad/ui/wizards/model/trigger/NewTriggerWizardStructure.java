/*
 * Holds the wizard state for creating a trigger and prefills the new WTrigger from either a
 * selected database object or an owner name. loadDefaults copies whatever setDbo or setOwnerName
 * supplied into newObject, so those setters must be called before it. getDatabaseModelQueryables
 * reads the trigger's owner to choose the schema whose objects of a given type are offered.
 */
package com.raldaro.toad.ui.wizards.model.trigger;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

public class NewTriggerWizardStructure extends NewSchemaBrowserDbObjectWizardStructure {

	protected IDbo dbo;
	private String ownerName = "";

	public NewTriggerWizardStructure(final IRunnableContextProvider runnableContextProvider) {
		super(runnableContextProvider);
	}

	public void setOwnerName(final String ownerName) {
		this.ownerName = ownerName;
	}

	@Override
	public void loadDefaults() {
		super.loadDefaults();
		// A selected object supplies the scope, the owner (its parent name) and the target object
		// name. The casts require the superclass to have created newObject as a WTrigger.
		if (dbo != null) {
			((WTrigger) newObject).setScopeName(dbo.getScopeName());
			((WTrigger) newObject).setOwner(dbo.getParentName());
			((WTrigger) newObject).setObject(dbo.getName());
		}
		// A non-empty owner name becomes the target object only when no object was selected.
		// ownerName starts as an empty string, and setOwnerName must not be given null, since
		// length() is called here.
		if (dbo == null && ownerName.length() > 0) {
			((WTrigger) newObject).setObject(ownerName);
		}
	}

	public void setDbo(final IDbo dbo) {
		this.dbo = dbo;
	}

	public IDbo getDbo() {
		return dbo;
	}

	public final IDboCollection<? extends IQueryable> getDatabaseModelQueryables(final ModelType queryable) {
		// The schema is looked up by the trigger's owner name. When no schema matches, an empty
		// collection is returned rather than null.
		final IDboContainer schema = getDatabaseModelSchemas().get(((WTrigger) getNewObject()).getOwner());
		if (schema != null) {
			return schema.getCollection(queryable);
		}
		return DboCollection.empty();
	}
}
