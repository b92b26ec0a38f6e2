/*
 * Base page for routine-creation wizards. The constructor derives the page name, title and
 * description from a single page title, and the page starts incomplete. createControl only calls
 * the subclass's loadWizardStructure, and each model update runs the base update before the
 * subclass refreshes its column interaction buttons.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.swt.widgets.Composite;

public abstract class NewRoutineWizardPage extends NewDbObjectWizardPage {

  protected List<? extends WRoutineParameter> newParameters;

  protected final UpdateValueStrategyNotification nameStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification schemaNameStrategyNotification = new UpdateValueStrategyNotification();

  protected Binding nameBinding;
  protected Binding schemaNameBinding;

  protected NewRoutineWizardPage(String pageTitle) {
    // With pageTitle "Function", the page name becomes "Create function" and the description
    // becomes "Create a new function."; a null title throws NullPointerException here.
    super("Create " + pageTitle.toLowerCase());
    setTitle(pageTitle);
    setDescription("Create a new " + pageTitle.toLowerCase() + ".");
    setPageComplete(false);
  }

  @Override
  public void createControl(Composite parent) {
    loadWizardStructure();
  }

  protected abstract void loadWizardStructure();

  @Override
  public void updateControl(Object changedModel) {
    super.updateControl(changedModel);
    updateColumnInteractionButtons();
  }

  protected abstract void updateColumnInteractionButtons();
}
