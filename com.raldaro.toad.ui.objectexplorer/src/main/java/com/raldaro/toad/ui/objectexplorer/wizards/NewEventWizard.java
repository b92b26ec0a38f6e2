/*
 * Gives event-creation wizards their window title, image and wizard structure, and sets the
 * after-wizard action to CREATE in the constructor; pages come from concrete subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import org.eclipse.swt.graphics.Image;

public abstract class NewEventWizard extends NewDbObjectWizard {

    /**
     * This is an instance constant returned by getWindowTitle, unlike the static page title and
     * description that pages may read.
     */
    private final String WIZARD_TITLE = "New Event";

    public final static String PAGE_TITLE = "Event";
    public final static String PAGE_DESCRIPTION = "Create a new event.";

    public NewEventWizard() {
        super();
        afterWizardAction = AfterWizardAction.CREATE;
    }

    @Override
    protected NewDbObjectWizardStructure createWizardStructure() {
        // Each call builds a new schema-browser structure that holds a reference back to this
        // wizard.
        return new NewSchemaBrowserDbObjectWizardStructure(this);
    }

    @Override
    public String getWindowTitle() {
        return WIZARD_TITLE;
    }

    @Override
    public Image getWizardImage() {
        return ImageAdapter.EVENT_NEW.getImage();
    }
}
