/*
 * Defines the trigger-function category of the compare difference tree. It fixes the
 * TRIGGER_FUNCTION icon, the label "Trigger Functions", the priority and
 * DatabaseObjectType.TRIGGER_FUNCTION, answers false to makeScriptFormated, and hashes by tree
 * parent plus priority, as FunctionDifference does.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in trigger functions between two schemas when compare.<br>
 */
public class TriggerFunctionDifference extends ObjectDifference {

    public TriggerFunctionDifference(final CompareManager cm) {
        super(cm);
    }

    /**
     * Overrides the base makeScriptFormated answer with false for this category.
     */
    @Override
    public boolean makeScriptFormated() {
        return false;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.TRIGGER_FUNCTION.getImage();
    }

    @Override
    public String getTypeName() {
        return "Trigger Functions";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.TRIGGER_FUNCTION;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.TRIGGER_FUNCTION;
    }

    @Override
    public int hashCode() {
        // Two trigger-function nodes under the same parent get equal hashes, because only the
        // parent and the fixed priority feed the sum; a null tree parent throws
        // NullPointerException.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }

}
