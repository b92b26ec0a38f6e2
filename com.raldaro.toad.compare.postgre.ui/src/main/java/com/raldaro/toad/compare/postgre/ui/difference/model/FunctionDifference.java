/*
 * Defines the function category of the compare difference tree. Besides the fixed icon, label,
 * priority and DatabaseObjectType.FUNCTION, it answers false to makeScriptFormated and hashes by
 * tree parent and priority.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in functions between two schemas when compare.<br>
 */
public class FunctionDifference extends ObjectDifference {

    public FunctionDifference(final CompareManager cm) {
        super(cm);
    }

    /**
     * Overrides the inherited answer with false for functions, unlike the table, index and
     * sequence categories, which keep the base behaviour.
     */
    @Override
    public boolean makeScriptFormated() {
        return false;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.FUNCTION.getImage();
    }

    @Override
    public String getTypeName() {
        return "Functions";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.FUNCTION;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.FUNCTION;
    }

    @Override
    public int hashCode() {
        // Adds the tree parent's hash to the priority's hash, so all FunctionDifference nodes
        // under one parent share a hash; a null tree parent throws NullPointerException.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }

}
