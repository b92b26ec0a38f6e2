/*
 * Base for routine-creation wizards: it sets the after-wizard action to CREATE, fixes the
 * procedure image, and declares addPages abstract, leaving the protected page field for subclasses
 * to assign.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import org.eclipse.swt.graphics.Image;

public abstract class NewRoutineWizard extends NewDbObjectWizard {

  protected NewRoutineWizardPage page;

  public NewRoutineWizard() {
    super();
    afterWizardAction = AfterWizardAction.CREATE;
  }

  public abstract void addPages();

  @Override
  public Image getWizardImage() {
    return ImageAdapter.PROCEDURE_NEW.getImage();
  }
}
