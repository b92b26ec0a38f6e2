/*
 * Describes the synonym category of the compare result tree, giving its icon, label, ordering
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
 * A Synonym Difference added to compare result tree
 */
public class SynonymDifference extends ObjectDifference {

    /**
     * Creates a new instance.
     * 
     * @param cm
     *            the compare manager.
     */
    public SynonymDifference(CompareManager cm) {
	super(cm);
    }

    @Override
    public Image getImage() {
	return ImageAdapter.SYNONYM.getImage();
    }

    @Override
    public String getTypeName() {
	return "Synonyms"; //$NON-NLS-1$
    }

    @Override
    public ModelPriority getPriority() {
	return ModelPriority.SYNONYM;
    }

    @Override
    public int hashCode() {
	// Sum of the parent node's and the priority's hashes; two synonym entries under one parent
	// collide, and a null parent throws.
	return getTreeParent().hashCode() + getPriority().hashCode();
    }

    @Override
    public boolean makeScriptFormated() {
	// false keeps generated synonym scripts unformatted.
	return false;
    }

    @Override
    public DatabaseObjectType getType() {
	return DatabaseObjectType.SYNONYM;
    }
}
