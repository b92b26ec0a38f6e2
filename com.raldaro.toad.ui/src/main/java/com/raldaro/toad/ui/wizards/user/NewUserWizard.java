/*
 * Abstract wizard for creating a user. It builds a schema-browser wizard structure owned by this
 * wizard and supplies a fixed window title and the new-user image; everything else comes from
 * NewDbObjectWizard or subclasses.
 */
package com.raldaro.toad.ui.wizards.user;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.graphics.Image;

public abstract class NewUserWizard extends NewDbObjectWizard {

    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        // NewUserWizardPage casts the wizard structure back to
        // NewSchemaBrowserDbObjectWizardStructure, so its pages depend on this type.
        return new NewSchemaBrowserDbObjectWizardStructure(this);
    }

    public String getWindowTitle() {
        return "New User"; //$NON-NLS-1$
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.USER_NEW.getImage();
    }

}
