/*
 * Base for index-creation wizards with the "New Index" title and image, holding the attributes and
 * columns pages that subclasses assign. The attributes page moves forward through
 * getIndexColumnsPage, which returns null until a subclass sets that page.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;

import org.eclipse.swt.graphics.Image;

public abstract class NewIndexWizard extends NewDbObjectWizard {

  protected NewIndexWizardPage_IndexAttributes indexAttributesPage;
  protected NewIndexWizardPage_IndexColumns indexColumnsPage;

  @Override
  public String getWindowTitle() {
    return "New Index";
  }

  @Override
  public Image getWizardImage() {
    return ImageAdapter.INDEX_NEW.getImage();
  }

  public NewIndexWizardPage_IndexAttributes getIndexAttributesPage() {
    return indexAttributesPage;
  }

  public NewIndexWizardPage_IndexColumns getIndexColumnsPage() {
    return indexColumnsPage;
  }
}
