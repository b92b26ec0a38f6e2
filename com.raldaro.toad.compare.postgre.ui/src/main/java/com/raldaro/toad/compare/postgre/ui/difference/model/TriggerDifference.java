/*
 * Defines the trigger category of the compare difference tree. It fixes the TRIGGERS icon, label,
 * priority and DatabaseObjectType.TRIGGER, answers false to makeScriptFormated, and hashes from
 * the tree parent and priority rather than through ObjectDifference's hashCode.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in triggers between two schemas when compare.<br>
 */
public class TriggerDifference extends ObjectDifference {

    public TriggerDifference(final CompareManager cm) {
        super(cm);
    }

    /**
     * Overrides the inherited makeScriptFormated answer with false for triggers.
     */
    @Override
    public boolean makeScriptFormated() {
        return false;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.TRIGGERS.getImage();
    }

    @Override
    public String getTypeName() {
        return "Triggers";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.TRIGGER;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.TRIGGER;
    }

    @Override
    public int hashCode() {
        // Adds the parent's hash to the priority's hash, so every TriggerDifference under one
        // parent hashes alike; a null tree parent throws NullPointerException.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }
}
