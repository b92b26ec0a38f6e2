/*
 * Wizard structure for a new index that keeps the database object the index targets and an
 * optionally preselected column. loadDefaults copies the object's scope, parent name and name into
 * the WIndex model, so setDbo must be called before loadDefaults for those fields to be filled.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

public abstract class NewIndexWizardStructure extends NewSchemaBrowserDbObjectWizardStructure
{
	private ISqlColumn preSelectedColumn = null;
	protected IDbo dbo;

	public NewIndexWizardStructure(IRunnableContextProvider runnableContextProvider)
	{
		super(runnableContextProvider);
	}

	@Override
	public void loadDefaults()
	{
		super.loadDefaults();
		// With no dbo, the three fields stay as the superclass left them; newObject must be a
		// WIndex, or the casts fail.
		if (dbo != null) {
			((WIndex) newObject).setScopeName(dbo.getScopeName());
			((WIndex) newObject).setDboOwnerName(dbo.getParentName());
			((WIndex) newObject).setDboObjectName(dbo.getName());	
		}
	}
	
	public void setDbo(IDbo dbo)
	{
		this.dbo = dbo;
	}

	public IDbo getDbo()
	{
		return dbo;
	}

	public ISqlColumn getPreSelectedColumn()
	{
		return preSelectedColumn;
	}

	public void setPreSelectedColumn(ISqlColumn preSelectedColumn)
	{
		this.preSelectedColumn = preSelectedColumn;
	}
}
