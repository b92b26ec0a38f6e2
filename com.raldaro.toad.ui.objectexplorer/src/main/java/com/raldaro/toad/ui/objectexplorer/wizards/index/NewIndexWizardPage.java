/*
 * Base page for the index wizard. The constructor takes its title and description from subclass
 * hooks, and createControl only fetches the owning NewIndexWizard's structure, cast to
 * NewIndexWizardStructure. getNextPage returns null unless overridden, and the static helpers
 * create labels, check boxes and grid-laid buttons for the index pages and the column dialog.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class NewIndexWizardPage extends NewDbObjectWizardPage {

  protected NewIndexWizardPage() {
    super("New Index");
    // These hooks run during construction, before subclass fields are initialized and before
    // createControl sets wizardStructure, so they cannot rely on either; the attributes page sets
    // its description again in createControl.
    setTitle(getPageTitle());
    setDescription(getPageDescription());
  }

  @Override
  public void createControl(Composite parent) {
    wizardStructure = (NewIndexWizardStructure) ((NewIndexWizard) getWizard()).getWizardStructure();
  }

  @Override
  public IWizardPage getNextPage() {
    // Returning null ends the wizard at this page unless a subclass overrides the method.
    return null;
  }

  protected abstract String getPageTitle();

  protected abstract String getPageDescription();

  protected abstract Class<? extends IDboContainer> getSchemaClass();

  public static final Label createLabel(Composite parent, String text, int style) {
    Label label = new Label(parent, style);
    label.setText(text);
    return label;
  }

  public static final Button createCheckBox(Composite parent, String text, int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan) {
    // A check box is a button with the SWT.CHECK style and the same grid settings.
    return createButton(parent, text, hAlign, vAlign, hGrab, vGrab, hSpan, vSpan, SWT.CHECK);
  }

  public static final Button createButton(Composite parent, String text, int hAlign, int vAlign, boolean hGrab, boolean vGrab, int hSpan, int vSpan, int style) {
    Button button = new Button(parent, style);
    // Alignment and grab flags go to the constructor, while the spans are set afterwards on the
    // same GridData.
    GridData gridData = new GridData(hAlign, vAlign, hGrab, vGrab);
    gridData.horizontalSpan = hSpan;
    gridData.verticalSpan = vSpan;
    button.setText(text);
    button.setLayoutData(gridData);
    return button;
  }
}
