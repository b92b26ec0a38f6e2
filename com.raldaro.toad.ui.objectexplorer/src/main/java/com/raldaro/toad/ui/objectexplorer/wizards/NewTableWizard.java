/*
 * Base for table-creation wizards that only fixes the "New Table" window title and the table
 * image, leaving pages and structure to subclasses.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import org.eclipse.swt.graphics.Image;

public abstract class NewTableWizard extends NewDbObjectWizard {

  @Override
  public String getWindowTitle() {
    return "New Table";
  }

  @Override
  public Image getWizardImage() {
    return ImageAdapter.NEW_TABLE.getImage();
  }

}
