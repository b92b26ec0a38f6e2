/*
 * Defines the domain category of the compare difference tree. It fixes the icon,
 * ModelPriority.DOMAIN, the label "Domains" and DatabaseObjectType.DOMAIN, and inherits the
 * remaining behaviour from ObjectDifference.
 */
package com.raldaro.toad.compare.postgre.ui.difference.model;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Difference instance for domains.
 */
public class DomainDifference extends ObjectDifference {

    /**
     * Passes the CompareManager to the base class only; this subclass stores nothing.
     */
    public DomainDifference(final CompareManager compareManager) {
        super(compareManager);
    }

    @Override
    public Image getImage() {
        return ImageAdapter.DOMAIN.getImage();
    }

    @Override
    public ModelPriority getPriority() {
        return ModelPriority.DOMAIN;
    }

    @Override
    public String getTypeName() {
        return "Domains";
    }

    @Override
    public DatabaseObjectType getType() {
        return DatabaseObjectType.DOMAIN;
    }

}
