/*
 * Abstract base wizard for creating a trigger: it fixes the window title and wizard image and sets
 * the post-finish action to CREATE, while its mainPage field is never assigned here.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages.NewTriggerMainPage;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import org.eclipse.swt.graphics.Image;

public abstract class NewTriggerWizard extends NewDbObjectWizard {

    protected NewTriggerMainPage mainPage;

    public NewTriggerWizard() {
        super();
        // Assigned after super() so it replaces any value the base constructor set.
        afterWizardAction = AfterWizardAction.CREATE;
    }

    @Override
    public String getWindowTitle() {
        return "New Trigger";
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.TRIGGER_NEW.getImage();
    }
}
