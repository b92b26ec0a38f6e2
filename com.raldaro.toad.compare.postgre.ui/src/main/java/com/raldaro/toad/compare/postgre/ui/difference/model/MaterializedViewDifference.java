/*
 * Defines the materialized-view category of the compare difference tree. It fixes the icon, the
 * label "Materialized views", the priority and DatabaseObjectType.MATERIALIZED_VIEW, and answers
 * false to makeScriptFormated.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in materialized views between two schemas when compare.<br>
 */
public class MaterializedViewDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to ObjectDifference; there are no fields here.
     */
    public MaterializedViewDifference(final CompareManager cm) {
        super(cm);
    }

    /**
     * Answers false in place of the base class's answer, as the view, function, procedure and
     * trigger categories also do.
     */
    @Override
    public boolean makeScriptFormated() {
        return false;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.MATERIALIZED_VIEW.getImage();
    }

    @Override
    public String getTypeName() {
        return "Materialized views";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.MATERIALIZED_VIEW;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.MATERIALIZED_VIEW;
    }
}
