/*
 * Defines the rule category of the compare difference tree. It fixes the RULE icon,
 * ModelPriority.RULE, the label "Rules" and DatabaseObjectType.RULE, and leaves all other
 * behaviour to ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Object difference for Rule type.
 */
public class RuleDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to the base class; no state is kept here.
     */
    public RuleDifference(final CompareManager compareManager) {
        super(compareManager);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.RULE.getImage();
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.RULE;
    }

    @Override
    public String getTypeName() {
        return "Rules";
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.RULE;
    }
}
