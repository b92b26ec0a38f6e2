/*
 * Dialog that edits one attribute of a PostgreSQL type through a working copy. loadCurrentObject
 * copies the original into currentAttribute, the widgets bind to that copy, and only okPressed
 * writes it back, so Cancel leaves the original untouched. setWizardStructure supplies the
 * connector used for the data type and collation lists, and the type's attribute list handed to
 * the name validator. Callers must call loadCurrentObject before setWizardStructure, and both
 * before the dialog opens, because the validator, the window title and the initial collation
 * enablement all read the loaded attribute.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeAttribute;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgTypeWizardStructure;
import com.raldaro.toad.postgre.ui.wizards.model.validators.type.ValidatorPgTypeAttributeValue;
import com.raldaro.toad.ui.listeners.OnlyNumberValueVerifyListener;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToScaleDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToScaleEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.LongToStringDefaultConverter;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PgTypeAttributesProperties extends NewDbObjectWizardPageDialog
{
	/**
	 * Checks the name field; its peer list and the item being edited are set in setAllAttributes.
	 */
	private final ValidatorPgTypeAttributeValue validatorNameValue = new ValidatorPgTypeAttributeValue();
	/**
	 * Applied only in the widget-to-model direction of the name binding, after conversion.
	 */
	private final UpdateValueStrategy nameStrategy = new UpdateValueStrategy().setAfterConvertValidator(validatorNameValue);
	/**
	 * One verify listener instance is shared by the size and scale fields.
	 */
	private final OnlyNumberValueVerifyListener onlyIntegerValueVerifyListener = new OnlyNumberValueVerifyListener();
	/**
	 * The caller's attribute; it is null until loadCurrentObject runs and is written only in
	 * okPressed.
	 */
	private WPgTypeAttribute originalAttribute;
	/**
	 * Working copy that every binding targets.
	 */
	private final WPgTypeAttribute currentAttribute = new WPgTypeAttribute();
	private Text txLabel;
	private final String title;
	private Button btnCollation;
	private Combo cbDataType;
	private Combo cbCollation;
	private Text txSize;
	private Text txScale;

	public PgTypeAttributesProperties(Shell parentShell, String title)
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
		// The area from the base class is cast to Composite and used as the parent for a
		// two-column grid of label/control pairs.
		Control result = super.createDialogArea(parent);

		Composite compositeMain = new Composite((Composite) result, SWT.NONE);
		compositeMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		compositeMain.setLayout(new GridLayout(2, false));

		Label laName = new Label(compositeMain, SWT.NONE);
		laName.setText("Name:");

		txLabel = new Text(compositeMain, SWT.BORDER);
		txLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblDatatype = new Label(compositeMain, SWT.NONE);
		lblDatatype.setText("Data Type:");

		cbDataType = new ComboViewerWithFiltering(compositeMain, SWT.NONE).getCombo();
		// Offers the names of the connector's data types; the same getTypes(true) call seeds the
		// wizard's default like/element name.
		cbDataType.setItems(wizardStructure.getConnector().getDataTypeHelper().getTypes(true).stream().map(DbDataType::getName).toArray(String[]::new));

		cbDataType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label labelSize = new Label(compositeMain, SWT.NONE);
		labelSize.setText("Size:");

		txSize = new Text(compositeMain, SWT.BORDER);
		GridData gd_txSize = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txSize.widthHint = 70;
		txSize.setLayoutData(gd_txSize);
		txSize.addVerifyListener(onlyIntegerValueVerifyListener);

		Label labelScale = new Label(compositeMain, SWT.NONE);
		labelScale.setText("Scale:");

		txScale = new Text(compositeMain, SWT.BORDER);
		GridData gd_txScale = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
		gd_txScale.widthHint = 70;
		txScale.setLayoutData(gd_txScale);
		txScale.addVerifyListener(onlyIntegerValueVerifyListener);

		btnCollation = new Button(compositeMain, SWT.CHECK);
		btnCollation.setText("Collation:");
		// On each click, the listener keeps the collation combo's enabled state in step with the
		// check box; the isCollation binding records the same state in the working copy.
		btnCollation.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				cbCollation.setEnabled(btnCollation.getSelection());
			}

		});

		cbCollation = new ComboViewerWithFiltering(compositeMain, SWT.NONE).getCombo();
		// Initial enablement comes from the loaded attribute, so loadCurrentObject must have run
		// already; a later load would not change it.
		cbCollation.setEnabled(currentAttribute.getIsCollation());
		// The cast assumes the structure passed to setWizardStructure is a
		// NewPgTypeWizardStructure.
		cbCollation.setItems(((NewPgTypeWizardStructure) wizardStructure).getCurrentCollations());
		cbCollation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Bindings come last because they observe widgets that must all exist by this point.
		initDataBindings();

		return result;
	}

	@Override
	public String getDefaultTitle()
	{
		// Title and message reuse the caller's title: for example, "Composite" gives "Composite
		// Attribute" and "Define Composite attribute".
		return title + " Attribute";
	}

	@Override
	public String getDefaultMessage()
	{
		return "Define " + title + " attribute";
	}

	@Override
	public String getWindowTitle()
	{
		// A null name marks an attribute not yet saved: with title "Composite" and a null name the
		// result is "New Composite Attribute", otherwise "Edit Composite Attribute".
		return (originalAttribute.getName() != null ? "Edit " : "New ") + title + " Attribute";
	}

	private DataBindingContext initDataBindings()
	{
		DataBindingContext bindingContext = getBindingContext();

		IObservableValue observeTextTxNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txLabel);
		IObservableValue objectNamecurrentAttributeObserveValue = PojoProperties.value("name").observe(currentAttribute);
		// Only the widget-to-model direction validates the name; the model-to-widget direction
		// uses the default strategy.
		bindingContext.bindValue(observeTextTxNameObserveWidget, objectNamecurrentAttributeObserveValue, nameStrategy, null);

		IObservableValue observeSelectionCbCollationObserveWidget = WidgetProperties.selection().observe(cbCollation);
		IObservableValue collationcurrentAttributeObserveValue = PojoProperties.value("collation").observe(currentAttribute);
		bindingContext.bindValue(observeSelectionCbCollationObserveWidget, collationcurrentAttributeObserveValue, null, null);

		IObservableValue observeSelectionBtIsCollationObserveWidget = WidgetProperties.selection().observe(btnCollation);

		IObservableValue isCollationWizardStructureObserveValue = PojoProperties.value("isCollation").observe(currentAttribute);
		bindingContext.bindValue(observeSelectionBtIsCollationObserveWidget, isCollationWizardStructureObserveValue, null, null);

		IObservableValue observeTextTxSizeObserveWidget = WidgetProperties.text(SWT.Modify).observe(txSize);
		IObservableValue dataTypeSizecurrentAttributeObserveValue = PojoProperties.value("dataTypeSize").observe(currentAttribute);
		UpdateValueStrategy sizeStrategy = new UpdateValueStrategy();
		sizeStrategy.setConverter(new LongToStringDefaultConverter());
		// Typing into the size field goes to dataTypeSize through the default strategy, while
		// model values are shown through LongToStringDefaultConverter.
		bindingContext.bindValue(observeTextTxSizeObserveWidget, dataTypeSizecurrentAttributeObserveValue, null, sizeStrategy);

		IObservableValue observeTextTxScaleObserveWidget = WidgetProperties.text(SWT.Modify).observe(txScale);
		IObservableValue dataTypeScalecurrentAttributeObserveValue = PojoProperties.value("dataTypeScale").observe(currentAttribute);
		UpdateValueStrategy scaleStrategy = new UpdateValueStrategy();
		scaleStrategy.setConverter(new LongToStringDefaultConverter());
		bindingContext.bindValue(observeTextTxScaleObserveWidget, dataTypeScalecurrentAttributeObserveValue, null, scaleStrategy);

		IObservableValue observeSelectionCbDataTypeForSizeEnabled = WidgetProperties.selection().observe(cbDataType);
		IObservableValue observeEnabledTxSizeObserveWidget = WidgetProperties.enabled().observe(txSize);
		UpdateValueStrategy sizeEnabledStrategy = new UpdateValueStrategy();
		DataTypeStringToSizeEnabled dataTypeStringToSizeEnabled = new DataTypeStringToSizeEnabled(wizardStructure.getConnector());
		sizeEnabledStrategy.setConverter(dataTypeStringToSizeEnabled);
		// One-way: each data type selection is converted to the size field's enabled flag, and
		// POLICY_NEVER stops the enabled state from flowing back to the combo.
		bindingContext.bindValue(observeSelectionCbDataTypeForSizeEnabled, observeEnabledTxSizeObserveWidget, sizeEnabledStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		IObservableValue observeSelectionCbDataTypeForScaleEnabled = WidgetProperties.selection().observe(cbDataType);
		IObservableValue observeEnabledTxScaleObserveWidget = WidgetProperties.enabled().observe(txScale);
		UpdateValueStrategy scaleEnabledStrategy = new UpdateValueStrategy();
		DataTypeStringToScaleEnabled dataTypeStringToScaleEnabled = new DataTypeStringToScaleEnabled(wizardStructure.getConnector());
		scaleEnabledStrategy.setConverter(dataTypeStringToScaleEnabled);
		// Same pattern for scale, with its own converter instance built from the same connector.
		bindingContext.bindValue(observeSelectionCbDataTypeForScaleEnabled, observeEnabledTxScaleObserveWidget, scaleEnabledStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		IObservableValue observeSelectionCbDataType = WidgetProperties.selection().observe(cbDataType);

		IObservableValue dataTypecurrentAttributeObserveValue = PojoProperties.value("dataType").observe(currentAttribute);
		// A separate observable of the same selection, so the chosen type name is stored in the
		// working copy independently of the enablement and default bindings.
		bindingContext.bindValue(observeSelectionCbDataType, dataTypecurrentAttributeObserveValue, null, null);

		IObservableValue observeSelectionCbDataTypeForSizeDefault = WidgetProperties.selection().observe(cbDataType);
		IObservableValue textTxSizeObserveValue = PojoProperties.value("text").observe(txSize);
		UpdateValueStrategy sizeDefaultStrategy = new UpdateValueStrategy();
		DataTypeStringToSizeDefaultValueConverter dataTypeStringToSizeDefaultValueConverter = new DataTypeStringToSizeDefaultValueConverter(wizardStructure.getConnector());
		sizeDefaultStrategy.setConverter(dataTypeStringToSizeDefaultValueConverter);
		// Also one-way: a new data type selection writes the converter's default into the size
		// text, replacing what was typed; the Modify-based text binding above then carries it into
		// dataTypeSize.
		bindingContext.bindValue(observeSelectionCbDataTypeForSizeDefault, textTxSizeObserveValue, sizeDefaultStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		IObservableValue observeSelectionCbDataTypeForScaleDefault = WidgetProperties.selection().observe(cbDataType);
		IObservableValue textTxScaleObserveValue = PojoProperties.value("text").observe(txScale);
		UpdateValueStrategy scaleDefaultStrategy = new UpdateValueStrategy();
		DataTypeStringToScaleDefaultValueConverter dataTypeStringToScaleDefaultValueConverter = new DataTypeStringToScaleDefaultValueConverter(wizardStructure.getConnector());
		scaleDefaultStrategy.setConverter(dataTypeStringToScaleDefaultValueConverter);
		// Scale counterpart of the size default binding, fed by the same combo selection.
		bindingContext.bindValue(observeSelectionCbDataTypeForScaleDefault, textTxScaleObserveValue, scaleDefaultStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		return bindingContext;
	}

	@Override
	public void loadCurrentObject(WDbCommentedObject originalObject)
	{
		originalAttribute = (WPgTypeAttribute) originalObject;
		// Copies the properties into the working copy rather than editing the original, so
		// anything typed before Cancel is discarded.
		currentAttribute.assignProperties(originalAttribute);
	}

	@Override
	protected void okPressed()
	{
		// Copies the working copy back before the base class closes the dialog.
		originalAttribute.assignProperties(currentAttribute);
		super.okPressed();
	}

	private void setAllAttributes(List<WPgTypeAttribute> value)
	{
		validatorNameValue.setUniqueItems(value);
		// originalAttribute must already be loaded here; for a new attribute it is the fresh
		// object, which the list receives only after OK.
		validatorNameValue.setCurrentValidatingItem(originalAttribute);
	}

	@Override
	public void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure value)
	{
		super.setWizardStructure(value);
		// Hands the type's current attribute list to the validator; the cast assumes the
		// structure's new object is a WPgType.
		setAllAttributes(((WPgType) value.getNewObject()).getAttributes());

	}
}
