/*
 * First index wizard page, holding the schema combo and the index name field. Its description
 * names the table of the structure's object once createControl has loaded the structure, and falls
 * back to generic text before that or when there is no object. The page can flip forward only when
 * complete, and its next page is the wizard's columns page.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.visitor.DboNameFactory;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public abstract class NewIndexWizardPage_IndexAttributes extends NewIndexWizardPage {

  protected ComboViewer schemaComboViewer;
  
  protected Text indexNameText;

  public boolean canFlipToNextPage() {
    return isPageComplete();
  }

  @Override
  public void createControl(Composite parent) {
    super.createControl(parent);

    // The description is recomputed here because the constructor ran before wizardStructure was
    // loaded, when only the generic text was possible.
    setDescription(getPageDescription());
  }

  @Override
  public void setWizard(IWizard newWizard) {
    super.setWizard(newWizard);
  }

  @Override
  protected String getPageTitle() {
    return "Index";
  }

  @Override
  protected String getPageDescription() {
    if (wizardStructure == null || ((NewIndexWizardStructure) wizardStructure).getDbo() == null) {
      return "Create a new index for table";
    } else {
      String tableName = DboNameFactory.createDisplayName(((NewIndexWizardStructure) wizardStructure).getDbo());
      // For a table whose display name is ORDERS, this gives "Create a new index for table
      // ORDERS".
      return NLS.bind("Create a new index for table {0}", tableName);
    }
  }

  @Override
  protected Class<ISchema> getSchemaClass() {
    return ISchema.class;
  }

  @Override
  public IWizardPage getNextPage() {
    NewIndexWizard wizard = (NewIndexWizard) getWizard();
    // The cast requires the owning wizard to be a NewIndexWizard; a null columns page there means
    // there is no next page.
    return wizard.getIndexColumnsPage();
  }
}
