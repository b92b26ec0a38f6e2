/*
 * Edits a routine parameter on a working copy and writes it back only when OK is pressed.
 * Subclasses supply the copy and the name validator. loadCurrentObject must run before
 * setWizardStructure: it records the parameter under edit and copies its properties into the copy,
 * and setWizardStructure then gives the validator every parameter of the routine being built, plus
 * that recorded parameter as the item being validated.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.model.IModel;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.listeners.OnlyNumberValueVerifyListener;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.WDbRoutine;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public abstract class RoutineParameterPropertiesDialog extends NewDbObjectWizardPageDialog {

	protected WRoutineParameter originalParameter;

	/**
	 * Called from a field initializer, so it runs during superclass construction, before any
	 * subclass field is initialized; implementations must not rely on subclass state.
	 */
	protected final WRoutineParameter currentParameter = createLocalParameter();

	protected final OnlyNumberValueVerifyListener onlyIntegerValueVerifyListener = 
			new OnlyNumberValueVerifyListener();
	
	protected final ValidatorDbObjectNameValue<WRoutineParameter> validatorNameValue = createRoutineNameValidator();

	/**
	 * Runs validatorNameValue after conversion, so a binding built with this strategy rejects any
	 * name the validator fails.
	 */
	protected final UpdateValueStrategy nameUpdater =
			new UpdateValueStrategy().setAfterConvertValidator(validatorNameValue);

	private final String routineType;

	public RoutineParameterPropertiesDialog(Shell parentShell, String labelPart) {
		super(parentShell);
		// Used in every title and message, e.g. "Procedure" gives "Procedure Parameter" and
		// "Define Procedure parameter".
		this.routineType = labelPart;
	}
	
	@Override
	public Image getWindowImage() {
		return ImageAdapter.ARGUMENTS.getImage();
	}

	protected abstract WRoutineParameter createLocalParameter();

	protected abstract ValidatorDbObjectNameValue<WRoutineParameter> createRoutineNameValidator();

	@Override
	public final String getDefaultTitle() {
		return routineType + " Parameter";
	}

	@Override
	public final String getDefaultMessage() {
		return "Define " + routineType + " parameter";
	}

	@Override
	public final String getWindowTitle() {
		// Chooses "New " while the working copy's name is empty per Str.isEmpty, and "Edit "
		// otherwise.
		return (Str.isEmpty(currentParameter.getName()) ? "New " : "Edit ") + routineType + " Parameter";
	}

	@Override
	public void loadCurrentObject(WDbCommentedObject originalObject) {
		// Any object that is not a WRoutineParameter throws ClassCastException here.
		originalParameter = (WRoutineParameter)originalObject;
		currentParameter.assignProperties(originalParameter);
	}

	@Override
	protected void okPressed() {
		// Copies the edits onto the original before the dialog closes; on cancel this never runs
		// and the original stays unchanged.
		originalParameter.assignProperties(currentParameter);
		super.okPressed();
	}
	
	private final List<WRoutineParameter> typedRoutineParameters = new ArrayList<>();
	
	/**
	 * The reused list is cleared first so repeated calls do not pile up duplicates;
	 * originalParameter is read here, so loadCurrentObject must already have run.
	 */
	private void setAllRoutineParameters(List<? extends IModel> value) {
		typedRoutineParameters.clear();
		
		for(IModel currentItem : value)
			typedRoutineParameters.add((WRoutineParameter)currentItem);

		validatorNameValue.setUniqueItems(typedRoutineParameters);
		validatorNameValue.setCurrentValidatingItem(originalParameter);
	}
	
	@Override
	public void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure value) {
		super.setWizardStructure(value);
		// The wizard's new object must be a WDbRoutine, or the cast fails.
		setAllRoutineParameters(((WDbRoutine)value.getNewObject()).getParameters());
	}

}
