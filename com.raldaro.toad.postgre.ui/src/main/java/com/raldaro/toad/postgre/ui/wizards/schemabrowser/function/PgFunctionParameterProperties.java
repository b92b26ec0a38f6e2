/*
 * Dialog for editing one PostgreSQL function parameter: its name, data type, IN/OUT mode and
 * default value. createDialogArea builds the widgets and binds each of them two-way to
 * currentParameter. It then configures the default-value field for the chosen type. Each data type
 * change, by selection or keystroke, runs refreshDataType, which gives the default-value field
 * column metadata for that type and starts an enum value load when the type is an enum. The
 * default value can be edited only while the mode is IN.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.function;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.UniversalMetadata;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DisplayNameVisitor;
import com.raldaro.toad.postgre.core.dbstructdef.dbometadata.PgDbColumnMetaData;
import com.raldaro.toad.postgre.core.type.util.DataTypeFullNameMapper;
import com.raldaro.toad.postgre.ui.widgets.PgDefaultValueTextField;
import com.raldaro.toad.postgre.ui.wizards.EnumValuesLoadJob;
import com.raldaro.toad.postgre.ui.wizards.model.WPgFunctionParameter;
import com.raldaro.toad.postgre.ui.wizards.model.validators.function.ValidatorPgFunctionParameterNameValue;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.RoutineParameterPropertiesDialog;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.util.IsEnumDbDataType;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PgFunctionParameterProperties extends RoutineParameterPropertiesDialog {
    private Text txName;
    private Combo cbDataType;
    private Combo cbInOut;
    private Text txDefaultValue;
    /**
     * Composite editor whose inner text widget is txDefaultValue; refreshDataType reconfigures it
     * whenever the data type changes.
     */
    private PgDefaultValueTextField defaultValue;
    private final IConnector connector;
    /**
     * Handed on to EnumValuesLoadJob when enum values have to be loaded.
     */
    private final IRunnableContext runnableContext;

    public PgFunctionParameterProperties(Shell parentShell, String title, IConnector connector,
	    IRunnableContext runnableContext) {
	super(parentShell, title);
	this.connector = connector;
	this.runnableContext = runnableContext;
    }

    protected Control createDialogArea(Composite parent) {
	Control result = super.createDialogArea(parent);

	Composite compositeMain = new Composite((Composite) result, 0);
	compositeMain.setLayoutData(new GridData(4, 4, true, true, 1, 1));
	compositeMain.setLayout(new GridLayout(2, false));

	Label laName = new Label(compositeMain, 0);
	laName.setText("Name:");

	txName = new Text(compositeMain, 2048);
	txName.setLayoutData(new GridData(4, 16777216, true, false, 1, 1));

	Label laDataType = new Label(compositeMain, 0);
	laDataType.setText("Data Type:");

	cbDataType = new ComboViewerWithFiltering(compositeMain, 0).getCombo();
	ITextHelper textHelper = connector.getTextHelper();
	List<DbDataType> dbDataTypes = connector.getDataTypeHelper().getFunctionDataTypes(true);
	// Each type the helper returns for functions is mapped to its full name, and those strings
	// become the combo items in the helper's order.
	String[] items = dbDataTypes.stream().map(new DataTypeFullNameMapper(textHelper)).toArray(i -> new String[i]);
	cbDataType.setItems(items);
	cbDataType.setLayoutData(new GridData(4, 16777216, true, false, 1, 1));
	cbDataType.addSelectionListener(new FunctionalSelectionAdapter(this::refreshDataType));
	// Key releases also refresh, so a name typed into the filtering combo reconfigures the
	// default-value field without a selection event; refreshDataType ignores partial or unknown
	// names.
	cbDataType.addKeyListener(new KeyAdapter() {
	    public void keyReleased(KeyEvent e) {

		refreshDataType();
	    }
	});

	Label laSize = new Label(compositeMain, 0);
	laSize.setText("IN/OUT:");

	ComboViewer cbVieINOUT = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY);
	// Items are the InOutValues constant names; the first is selected before binding, and the
	// binding then shows the parameter's own mode.
	cbVieINOUT.add(getData());
	cbVieINOUT.setSelection(new StructuredSelection(getData()[0]));
	cbInOut = cbVieINOUT.getCombo();
	cbInOut.setLayoutData(new GridData(4, 16777216, true, false, 1, 1));
	cbInOut.addSelectionListener(new SelectionAdapter() {

	    @Override
	    public void widgetSelected(SelectionEvent e) {
		// Any mode other than exactly IN disables the default value, which matches the initial
		// state set further down.
		if (cbInOut.getText().equals("IN")) {
		    txDefaultValue.setEnabled(true);
		} else {
		    txDefaultValue.setEnabled(false);
		}
	    }
	});

	// Default Value
	Label lbDefaultValue = new Label(compositeMain, 0);
	lbDefaultValue.setText("Default Value:");
	lbDefaultValue.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));

	// The field is created with empty metadata; the type-specific column and metadata arrive later
	// through refreshDataType.
	defaultValue = new PgDefaultValueTextField(compositeMain, SWT.BORDER, new UniversalMetadata(null, null));
	defaultValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	defaultValue.setConnector(connector);
	txDefaultValue = defaultValue.getTextWidget();

	// The initial enabled state comes from the parameter, whose inOut must not be null here
	// because equals is called on it.
	if (currentParameter.getInOut().equals("IN")) {
	    txDefaultValue.setEnabled(true);
	} else {
	    txDefaultValue.setEnabled(false);
	}

	// Bindings must come first: they copy the parameter's values into the widgets, so
	// refreshDataType then reads the parameter's data type from the combo instead of empty text.
	initDataBindings();
	refreshDataType();
	return result;
    }

    private void refreshDataType() {
	// Empty text, or a name the helper cannot resolve, leaves the default-value field configured
	// for the previous type.
	if (cbDataType.getText().isEmpty()) {
	    return;
	}
	DbDataType dataType =  connector.getDataTypeHelper().getType(cbDataType.getText(),true);
	if (dataType == null) {
	    return;
	}
	DisplayNameVisitor dataTypeDisplayNameVisitor = new DisplayNameVisitor();	
	dataTypeDisplayNameVisitor.visit(dataType);

	// The same new metadata object is handed to the dataset column, to the field and, for enums,
	// to the load job.
	DbColumnMetaData metadata = new PgDbColumnMetaData();

	defaultValue.setDatasetColumn(new DatasetColumn("", dataType.getJavaSqlTypesCode(), metadata, false, dataTypeDisplayNameVisitor.get()));
	defaultValue.setDataTypeMetaData(metadata);
	defaultValue.setDataType(dataType);
	// Values are loaded only for enum types whose metadata holds no values yet.
	if (new IsEnumDbDataType(dataType).isEnum() && (metadata.getValues() == null || metadata.getValues().isEmpty())) {
	    loadEnumValues(metadata, dataTypeDisplayNameVisitor.get());
	}
    }

    private void loadEnumValues(DbColumnMetaData metadata, String dataType) {
	EnumValuesLoadJob loadEnumValuesJob = new EnumValuesLoadJob(cbDataType, runnableContext, defaultValue, connector, metadata, dataType);
	// When the job reports that it should run, loading happens in the background; otherwise
	// findSchemaForEnumUpdate is called right away on the current thread.
	if (loadEnumValuesJob.shouldRun()) {
	    loadEnumValuesJob.schedule();
	} else {
	    loadEnumValuesJob.findSchemaForEnumUpdate();
	}
    }

    /**
     * Supplies the PostgreSQL parameter model type to the inherited dialog.
     */
    @Override
    protected WRoutineParameter createLocalParameter() {
	return new WPgFunctionParameter();
    }

    @Override
    protected ValidatorDbObjectNameValue<WRoutineParameter> createRoutineNameValidator() {
	return new ValidatorPgFunctionParameterNameValue();
    }

    private DataBindingContext initDataBindings() {
	DataBindingContext bindingContext = getBindingContext();

	// Only the name binding uses nameUpdater as its widget-to-parameter strategy, so the inherited
	// name validation applies to the name alone; the other three bindings use default strategies.
	IObservableValue<?> observeTextTxNameObserveWidget = WidgetProperties.text(24).observe(this.txName);
	IObservableValue<?> objectNamecurrentParameterObserveValue = PojoProperties.value("name")
		.observe(currentParameter);
	bindingContext.bindValue(observeTextTxNameObserveWidget, objectNamecurrentParameterObserveValue, nameUpdater,
		null);

	IObservableValue<?> observeTextTxDefaultValueObserveWidget = WidgetProperties.text(24).observe(this.txDefaultValue);
	IObservableValue<?> defaultValuecurrentParameterObserveValue = PojoProperties.value("defaultValue")
		.observe(currentParameter);
	bindingContext.bindValue(observeTextTxDefaultValueObserveWidget, defaultValuecurrentParameterObserveValue, null,
		null);

	IObservableValue<?> observeSelectionCbDataTypeObserveWidget = WidgetProperties.selection().observe(cbDataType);
	IObservableValue<?> dataTypecurrentParameterObserveValue = PojoProperties.value("dataType")
		.observe(currentParameter);
	bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, dataTypecurrentParameterObserveValue, null,
		null);

	IObservableValue<?> observeSelectionCbInOutObserveWidget = WidgetProperties.selection().observe(cbInOut);
	IObservableValue<?> inOutCurrentParameterObserveValue = PojoProperties.value("inOut")
		.observe(currentParameter);
	bindingContext.bindValue(observeSelectionCbInOutObserveWidget, inOutCurrentParameterObserveValue, null, null);

	return bindingContext;
    }

    protected String[] getData() {
	// Names follow the enum's declaration order, so the first constant is the dialog's initial
	// IN/OUT choice.
	return Arrays.stream(WPgFunctionParameter.InOutValues.values()).map(Enum::name).toArray(String[]::new);
    }

}
