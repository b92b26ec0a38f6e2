/*
 * Defines the sequence category of the compare difference tree. It fixes the SEQUENCES icon, the
 * label "Sequences", ModelPriority.SEQUENCE and DatabaseObjectType.SEQUENCE, and inherits
 * formatting and hashing from ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in sequences between two schemas when compare.<br>
 */
public class SequenceDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to ObjectDifference unchanged.
     */
    public SequenceDifference(final CompareManager cm) {
        super(cm);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.SEQUENCES.getImage();
    }

    @Override
    public String getTypeName() {
        return "Sequences";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.SEQUENCE;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.SEQUENCE;
    }
}
