/*
 * Checkbox list item holding a name, a selection flag and an optional database object. Only
 * selection changes publish an "isSelected" event.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.model.IDbo;

public class WCheckBoxObjectWrapper extends WizardObject implements ISelectableDboListItem {
	
	protected IDbo dbo;
	
	/**
	 * The default of true is always overwritten by the constructor.
	 */
	private boolean selected = true;

	public WCheckBoxObjectWrapper(final String name, final boolean isSelected) {
		selected = isSelected;
		setName(name);
	}
	
	public IDbo getDbo() {
		return dbo;
	}

	public boolean getIsSelected() {
		return selected;
	}

	public void setDbo(IDbo value) {		
		// Assigns without a property-change event, unlike setIsSelected.
		dbo = value;		
	}
	
	public void setIsSelected(boolean value) {
		Boolean oldValue = this.selected;
		this.selected = value;
		firePropertyChange("isSelected", oldValue, value);
	}
}
