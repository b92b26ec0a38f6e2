/*
 * Defines the type category of the compare difference tree. It fixes the TYPE icon, the label
 * "Types", ModelPriority.TYPE and DatabaseObjectType.TYPE. Unlike the other hash-overriding
 * categories, it keeps the inherited makeScriptFormated answer.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a difference in types between two schemas when compare.<br>
 */
public class TypeDifference extends ObjectDifference {

    public TypeDifference(final CompareManager cm) {
        super(cm);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.TYPE.getImage();
    }

    @Override
    public String getTypeName() {
        return "Types";
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.TYPE;
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.TYPE;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the tree parent and the priority, so all TypeDifference nodes
        // under one parent collide; a null tree parent throws NullPointerException.
        return getTreeParent().hashCode() + getPriority().hashCode();
    }
}
