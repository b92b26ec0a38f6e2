/*
 * Defines the index category of the compare difference tree. It fixes the INDEXES icon, the label
 * "Indexes", ModelPriority.INDEX and DatabaseObjectType.INDEX, and inherits the rest, including
 * script formatting and hashing, from ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in indexes between two schemas when compare.<br>
 */
public class IndexDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to the base class only.
     */
    public IndexDifference(final CompareManager cm) {
        super(cm);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.INDEXES.getImage();
    }

    @Override
    public String getTypeName() {
        return "Indexes";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.INDEX;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.INDEX;
    }
}
