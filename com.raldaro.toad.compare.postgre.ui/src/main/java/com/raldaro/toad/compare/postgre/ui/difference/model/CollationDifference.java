/*
 * Defines the collation category of the compare difference tree. It returns a fixed icon,
 * ModelPriority.COLLATION, the label "Collations" and DatabaseObjectType.COLLATION, and leaves the
 * rest to ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Difference instance for collations.
 */
public class CollationDifference extends ObjectDifference {

    /**
     * Passes the CompareManager straight to ObjectDifference; no fields are added here.
     */
    public CollationDifference(final CompareManager compareManager) {
        super(compareManager);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.COLLATION.getImage();
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.COLLATION;
    }

    @Override
    public String getTypeName() {
        return "Collations";
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.COLLATION;
    }
}
