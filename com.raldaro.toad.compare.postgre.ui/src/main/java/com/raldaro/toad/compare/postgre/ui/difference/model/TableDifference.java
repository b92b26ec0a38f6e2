/*
 * Defines the table category of the compare difference tree. It fixes the TABLES icon, the label
 * "Tables", ModelPriority.TABLE and DatabaseObjectType.TABLE, and inherits the rest from
 * ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in tables between two schemas when compare.<br>
 */
public class TableDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to the base class only.
     */
    public TableDifference(final CompareManager cm) {
        super(cm);
    }

    @Override
    public Image getImage() {
        // ForeignTableDifference returns this same image, so the two categories differ only by
        // label, priority and type.
        return ImageAdapter.TABLES.getImage();
    }

    @Override
    public String getTypeName() {
        return "Tables";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.TABLE;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.TABLE;
    }
}
