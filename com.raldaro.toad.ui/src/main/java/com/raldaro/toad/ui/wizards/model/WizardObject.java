package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.model.AbstractModel;
import com.raldaro.toad.model.ModelType;

/**
 * Abstract class that ensures creating of valid objects in wizard
 * 
 * 
 */
public abstract class WizardObject extends AbstractModel implements IWizardObject {

    private String typeName;

    /**
     * Starts with an empty name and UNDEFINED model type; subclasses set the real name afterwards.
     */
    public WizardObject() {
        super("", ModelType.UNDEFINED);
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * @param typeName
     *            the typeName to set
     */
    public final void setTypeName(String typeName) {
        // Fires "typeName" with the old and new value so bound controls update.
        String oldValue = this.typeName;
        this.typeName = typeName;
        firePropertyChange("typeName", oldValue, this.typeName);
    }

    /**
     * Clean-up hook: drops references to associated objects; there are none at this level.
     */
    public void dismissAssociates() {
    }

}
