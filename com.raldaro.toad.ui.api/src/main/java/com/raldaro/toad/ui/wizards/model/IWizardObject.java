package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.model.INameable;

/**
 * IWizardObject represents an item as it will appear in a selector list on a wizard page
 */
public interface IWizardObject extends INameable {

}
