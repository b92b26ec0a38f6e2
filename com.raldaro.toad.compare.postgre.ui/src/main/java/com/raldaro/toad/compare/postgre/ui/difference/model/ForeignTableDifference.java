/*
 * Defines the foreign-table category of the compare difference tree. It fixes the icon, label,
 * ModelPriority.FOREIGN_TABLE and DatabaseObjectType.FOREIGN_TABLE on top of ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in foreign tables between two schemas when compare.<br>
 */
public class ForeignTableDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to ObjectDifference and adds no fields.
     */
    public ForeignTableDifference(final CompareManager cm) {
        super(cm);
    }

    @Override
    public Image getImage() {
        // Uses the same TABLES image as TableDifference, so only the "Foreign Tables" label tells
        // the two categories apart in the tree.
        return ImageAdapter.TABLES.getImage();
    }

    @Override
    public String getTypeName() {
        return "Foreign Tables";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.FOREIGN_TABLE;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.FOREIGN_TABLE;
    }
}
