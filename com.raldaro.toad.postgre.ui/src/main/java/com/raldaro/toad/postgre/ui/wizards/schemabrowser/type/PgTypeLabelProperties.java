/*
 * Dialog that edits one label of a PostgreSQL type through a working copy. loadCurrentObject
 * copies the given label into currentLabel, the single text field binds to that copy, and
 * okPressed writes it back to the original only on OK. setWizardStructure passes the type's label
 * list and the edited label to the validator, so loadCurrentObject has to run first.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeLabel;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeLabelValue;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog page for edition of a label.
 */
public class PgTypeLabelProperties extends NewDbObjectWizardPageDialog
{

	private final ValidatorPgTypeLabelValue validatorLabelValue = new ValidatorPgTypeLabelValue();

	/**
	 * Validation runs only in the text-to-model direction of the label binding, after conversion.
	 */
	private final UpdateValueStrategy labelUpdater = new UpdateValueStrategy().setAfterConvertValidator(validatorLabelValue);

	/**
	 * The caller's label; it is null until loadCurrentObject runs, and both getWindowTitle and
	 * setAllLabels depend on it.
	 */
	private WPgTypeLabel originalLabel;

	/**
	 * Working copy edited by the binding; it is discarded on Cancel.
	 */
	private final WPgTypeLabel currentLabel = new WPgTypeLabel();

	private Text txLabel;
	private final String title;

	public PgTypeLabelProperties(Shell parentShell, String title)
	{
		super(parentShell);
		this.title = title;
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Control result = super.createDialogArea(parent);

		Composite compositeMain = new Composite((Composite) result, SWT.NONE);
		compositeMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compositeMain.setLayout(new GridLayout(2, false));

		Label laName = new Label(compositeMain, SWT.NONE);
		laName.setText("Label:");

		txLabel = new Text(compositeMain, SWT.BORDER);
		txLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		initDataBindings();

		return result;
	}

	@Override
	public String getDefaultTitle()
	{
		return title + " Label";
	}

	@Override
	public String getDefaultMessage()
	{
		return "Define " + title + " label";
	}

	@Override
	public String getWindowTitle()
	{
		// A null name means a label not yet saved: with title "Enum" the result is "New Enum
		// Label", otherwise "Edit Enum Label".
		return (originalLabel.getName() != null ? "Edit " : "New ") + title + " Label";
	}

	private DataBindingContext initDataBindings()
	{
		DataBindingContext bindingContext = getBindingContext();

		IObservableValue observeTextTxNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txLabel);
		IObservableValue objectNamecurrentParameterObserveValue = PojoProperties.value("name").observe(currentLabel);
		// The label text is stored in the working copy's name property; no model-to-widget
		// strategy is given, so the default applies.
		bindingContext.bindValue(observeTextTxNameObserveWidget, objectNamecurrentParameterObserveValue, labelUpdater, null);
		return bindingContext;
	}

	@Override
	public void loadCurrentObject(WDbCommentedObject originalObject)
	{
		WPgTypeLabel labelOriginal = (WPgTypeLabel) originalObject;
		originalLabel = labelOriginal;
		// Copies into the working copy so that edits stay off the original until okPressed.
		currentLabel.assignProperties(labelOriginal);
	}

	@Override
	protected void okPressed()
	{
		// Writes the working copy back before the base class closes the dialog.
		originalLabel.assignProperties(currentLabel);
		super.okPressed();
	}

	private void setAllLabels(List<WPgTypeLabel> value)
	{
		validatorLabelValue.setUniqueItems(value);
		// For a new label, the item is the fresh object, which the caller's list receives only
		// after OK.
		validatorLabelValue.setCurrentValidatingItem(originalLabel);
	}

	@Override
	public void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure value)
	{
		super.setWizardStructure(value);
		// The cast assumes the structure's new object is a WPgType; its label list is what the
		// validator checks against.
		setAllLabels(((WPgType) value.getNewObject()).getLabels());

	}
}
