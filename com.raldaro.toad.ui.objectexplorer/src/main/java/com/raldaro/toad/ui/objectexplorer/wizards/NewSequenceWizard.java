/*
 * Base for sequence-creation wizards that fixes only the "New Sequence" title and image, leaving
 * addPages and the protected page field to subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import org.eclipse.swt.graphics.Image;

public abstract class NewSequenceWizard extends NewDbObjectWizard {

  protected NewSequenceWizardPage page;

  public abstract void addPages();

  @Override
  public String getWindowTitle() {
    return "New Sequence";
  }

  @Override
  public Image getWizardImage() {
    return ImageAdapter.SEQUENCE.getImage();
  }
}
