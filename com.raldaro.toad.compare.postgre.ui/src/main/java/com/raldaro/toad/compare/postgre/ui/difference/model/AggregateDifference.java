/*
 * Defines the aggregate category of the compare difference tree. It fixes the icon,
 * ModelPriority.AGGREGATE, the label "Aggregates" and DatabaseObjectType.AGGREGATE, and inherits
 * every other behaviour from ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Object difference for Aggregate type.
 */
public class AggregateDifference extends ObjectDifference {

    /**
     * The CompareManager is only passed on to the base class; this class holds no state of its
     * own.
     */
    public AggregateDifference(final CompareManager compareManager) {
        super(compareManager);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.AGGREGATE.getImage();
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.AGGREGATE;
    }

    @Override
    public String getTypeName() {
        return "Aggregates";
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.AGGREGATE;
    }
}
