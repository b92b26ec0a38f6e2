/*
 * Defines the view category of the compare difference tree. It fixes the VIEWS icon, the label
 * "Views", ModelPriority.VIEW and DatabaseObjectType.VIEW, answers false to makeScriptFormated,
 * and keeps ObjectDifference's hashCode.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in views between two schemas when compare.<br>
 */
public class ViewDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to the base class; this subclass holds no fields.
     */
    public ViewDifference(final CompareManager cm) {
        super(cm);
    }

    /**
     * Overrides the inherited makeScriptFormated answer with false for views, as
     * MaterializedViewDifference also does.
     */
    @Override
    public boolean makeScriptFormated() {
        return false;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.VIEWS.getImage();
    }

    @Override
    public String getTypeName() {
        return "Views";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.VIEW;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.VIEW;
    }
}
