/*
 * Describes the package body category of the compare result tree: its icon, label, ordering
 * priority and object type, with script formatting turned off.
 */
package com.raldaro.toad.compare.edb.ui.difference;

import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.compare.ui.difference.ModelPriority;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * A PackageBody Difference added to compare result tree
 */
public class PackageBodyDifference extends ObjectDifference {

    /**
     * Creates a new instance.
     * 
     * @param cm
     *            the compare manager.
     */
    public PackageBodyDifference(CompareManager cm) {
	super(cm);
    }

    @Override
    public Image getImage() {
	return ImageAdapter.PACKAGE_BODY.getImage();
    }

    @Override
    public String getTypeName() {
	return "Package bodies"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
	return ModelPriority.PACKAGE_BODY;
    }

    @Override
    public int hashCode() {
	// Combines the parent node's hash with the priority's, so package body entries under the same
	// parent hash alike; getTreeParent must not return null when this is called.
	return getTreeParent().hashCode() + getPriority().hashCode();
    }

    @Override
    public boolean makeScriptFormated() {
	// false keeps scripts for package bodies unformatted.
	return false;
    }

    @Override
    public DatabaseObjectType getType() {
	return DatabaseObjectType.PACKAGE_BODY;
    }
}
