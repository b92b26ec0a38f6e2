/*
 * Base page for sequence-creation wizards, holding the update strategies, validators and bindings
 * that subclasses use to tie sequence fields to the model. createControl loads the structure from
 * the owning NewSequenceWizard, installs a fresh object from createNewDbObject, loads defaults,
 * and then points all five field validators at that object. setAfterConvertValidators attaches
 * those validators to their strategies. Subclasses therefore have to assign all five validators
 * before createControl runs, and before they call setAfterConvertValidators.
 */
package com.raldaro.toad.ui.objectexplorer.wizards;

import com.raldaro.toad.ui.listeners.OnlyNumberValueVerifyListener;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.IWSequenceObject;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.structure.NewSequenceWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorSequenceFieldValue;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.widgets.Composite;

public abstract class NewSequenceWizardPage extends NewDbObjectWizardPage {

  protected final OnlyNumberValueVerifyListener onlyIntegerValueVerifyListener = new OnlyNumberValueVerifyListener(true, true);
  protected final UpdateValueStrategy sequenceNameStrategy = new UpdateValueStrategy();
  protected final UpdateValueStrategyNotification minStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification maxStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification startWithStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification cycleStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification cacheStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification cacheSizeStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification incrementByStrategy = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification schemaNameStrategyNotification = new UpdateValueStrategyNotification();
  protected final UpdateValueStrategyNotification nameStrategyNotification = new UpdateValueStrategyNotification();

  /**
   * These stay null until a subclass assigns them; createControl calls each of them, so any
   * validator still null makes it throw NullPointerException.
   */
  protected ValidatorSequenceFieldValue<IWSequenceObject> validatorMinValue = null;
  protected ValidatorSequenceFieldValue<IWSequenceObject> validatorMaxValue = null;
  protected ValidatorSequenceFieldValue<IWSequenceObject> validatorStartWithValue = null;
  protected ValidatorSequenceFieldValue<IWSequenceObject> validatorCacheSize = null;
  protected ValidatorSequenceFieldValue<IWSequenceObject> validatorIncrementBy = null;
  
  /**
   * Bindings are null until subclasses create them while binding fields, and are kept here so
   * subclasses can reach them later.
   */
  protected Binding nameBinding;
  protected Binding schemaNameBinding;
  protected Binding incrementByBinding;
  protected Binding minValueBinding;
  protected Binding maxValueBinding;
  protected Binding startWithBinding;
  protected Binding cycleBinding;
  protected Binding cacheSizeBinding;

  protected NewSequenceWizardPage() {
    super("Create new sequence");
    setTitle("Sequence");
    setDescription("Create a new sequence.");
    setPageComplete(false);
  }

  protected abstract WDbCommentedObject createNewDbObject();

  @Override
  public void createControl(Composite parent) {
    loadWizardStructure();
    // Every validator gets the object installed by loadWizardStructure, cast to IWSequenceObject,
    // so createNewDbObject must return an IWSequenceObject or each cast throws ClassCastException.
    validatorMinValue.setCurrentValidatingItem((IWSequenceObject) wizardStructure.getNewObject());
    validatorMaxValue.setCurrentValidatingItem((IWSequenceObject) wizardStructure.getNewObject());
    validatorStartWithValue.setCurrentValidatingItem((IWSequenceObject) wizardStructure.getNewObject());
    validatorCacheSize.setCurrentValidatingItem((IWSequenceObject) wizardStructure.getNewObject());
    validatorIncrementBy.setCurrentValidatingItem((IWSequenceObject) wizardStructure.getNewObject());
  }

  private void loadWizardStructure() {
    // Both casts tie this page to a NewSequenceWizard whose structure is a
    // NewSequenceWizardStructure; any other wizard makes this line throw ClassCastException.
    wizardStructure = (NewSequenceWizardStructure) ((NewSequenceWizard) getWizard()).getWizardStructure();
    // The new object is set first, so loadDefaults runs on a structure that already holds the
    // object this page will validate.
    wizardStructure.setNewObject(createNewDbObject());
    wizardStructure.loadDefaults();
  }

  protected void setAfterConvertValidators() {
    minStrategy.setAfterConvertValidator(validatorMinValue);
    maxStrategy.setAfterConvertValidator(validatorMaxValue);
    startWithStrategy.setAfterConvertValidator(validatorStartWithValue);
    incrementByStrategy.setAfterConvertValidator(validatorIncrementBy);
    // validatorCacheSize is attached to both the cache and cache-size strategies, so both fields
    // share one validator; the cycle, schema-name and name strategies get no after-convert
    // validator here.
    cacheStrategy.setAfterConvertValidator(validatorCacheSize);
    cacheSizeStrategy.setAfterConvertValidator(validatorCacheSize);

  }
}
