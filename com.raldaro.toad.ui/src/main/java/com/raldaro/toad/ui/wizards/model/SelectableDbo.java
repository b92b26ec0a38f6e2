/*
 * List item wrapping a database object with a selection flag. The object is stored as Object and
 * cast on read, and setDbo publishes a "dbo" property change.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.model.IDbo;

public class SelectableDbo extends WizardObject implements ISelectableDboListItem {
	
	private Object dbo;
	
	private boolean isSelected;
	
	@Override
	public IDbo getDbo() {		
		// The cast cannot fail through this class, because setDbo accepts only IDbo.
		return (IDbo) dbo;
	}

	@Override
	public boolean getIsSelected() {		
		return isSelected;
	}

	public void setDbo(IDbo dbo) {
		Object oldDbo = this.dbo;
		this.dbo = dbo;
		firePropertyChange("dbo", oldDbo, dbo);		
	}

	@Override
	public void setIsSelected(boolean value) {
		isSelected = value;
	}
}
