/*
 * Defines the procedure category of the compare difference tree. It adds a fixed icon, label,
 * priority and DatabaseObjectType.PROCEDURE to ObjectDifference, answers false to
 * makeScriptFormated, and hashes by tree parent plus priority.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in procedures between two schemas when compare.<br>
 */
public class ProcedureDifference extends ObjectDifference {

    public ProcedureDifference(final CompareManager cm) {
        super(cm);
    }

    /**
     * Replaces the inherited makeScriptFormated answer with false for procedures.
     */
    @Override
    public boolean makeScriptFormated() {
        return false;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.PROCEDURE.getImage();
    }

    @Override
    public String getTypeName() {
        return "Procedures";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.PROCEDURE;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.PROCEDURE;
    }

    @Override
    public int hashCode() {
        // Sums the tree parent's hash and the priority's hash, so two procedure nodes under the
        // same parent produce the same hash; a null tree parent throws NullPointerException.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }
}
