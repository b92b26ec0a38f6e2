/*
 * Base for type-creation wizards that supplies only the "New Type" window title and the type
 * image, leaving pages and structure to subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import org.eclipse.swt.graphics.Image;

public abstract class NewTypeWizard extends NewDbObjectWizard {
    public String getWindowTitle() {
        return "New Type";
    }

    public Image getWizardImage() {
        return ImageAdapter.TYPE.getImage();
    }
}
