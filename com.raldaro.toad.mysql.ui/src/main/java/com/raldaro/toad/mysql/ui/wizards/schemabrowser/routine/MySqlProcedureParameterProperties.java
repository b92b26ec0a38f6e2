/*
 * Builds the MySQL form for editing one routine parameter on top of the base dialog area. It lays
 * out a two-column grid of name, data type, size, scale and IN/OUT controls, then binds them to
 * the base class's currentParameter. Data type choices come from the connector's data type helper.
 * Picking a type decides whether the size and scale fields are enabled and what default text they
 * show, while name, size, scale, type and direction flow into the model through the shared binding
 * context. The two factory methods return the MySQL parameter model and name validator.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutineParameter;
import com.raldaro.toad.mysql.ui.wizards.model.validators.routine.ValidatorMySqlRoutineParameterNameValue;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.RoutineParameterPropertiesDialog;
import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToScaleDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToScaleEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.LongToStringDefaultConverter;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MySqlProcedureParameterProperties
    extends RoutineParameterPropertiesDialog
{
    private Text txName;
    private Combo cbDataType;
    private Combo cbInOut;
    /**
     * Viewer that owns the IN/OUT combo; cbInOut is its underlying Combo, kept for layout and
     * binding.
     */
    private ComboViewer cbVieINOUT;
    private Text txSize;
    private Text txScale;

    public MySqlProcedureParameterProperties(Shell parentShell, String title)
    {
        super(parentShell, title);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite
     * )
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The base dialog's area is the parent of the grid, so any controls the base class adds
        // stay in place above or around it.
        Control result = super.createDialogArea(parent);

        Composite compositeMain = new Composite((Composite) result, SWT.NONE);
        compositeMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        compositeMain.setLayout(new GridLayout(2, false));

        Label laName = new Label(compositeMain, SWT.NONE);
        laName.setText("Name:");

        txName = new Text(compositeMain, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laDataType = new Label(compositeMain, SWT.NONE);
        laDataType.setText("Data Type:");

        // Only the viewer's Combo is kept, and items are set directly as plain type names, so the
        // selection bound later is a String that matches the model's dataType.
        cbDataType = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY).getCombo();
        cbDataType.setItems(wizardStructure.getConnector().getDataTypeHelper().getFunctionDataTypes(true).stream()
            .map(DbDataType::getName).toArray(String[]::new));

        cbDataType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laSizeCaption = new Label(compositeMain, SWT.NONE);
        laSizeCaption.setText("Size:");

        txSize = new Text(compositeMain, SWT.BORDER);
        GridData gd_txSize = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txSize.widthHint = 70;
        txSize.setLayoutData(gd_txSize);
        // Size and scale share the same inherited verify listener, so both fields filter typed
        // input the same way.
        txSize.addVerifyListener(onlyIntegerValueVerifyListener);

        Label laScaleCaption = new Label(compositeMain, SWT.NONE);
        laScaleCaption.setText("Scale:");

        txScale = new Text(compositeMain, SWT.BORDER);
        GridData gd_txScale = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txScale.widthHint = 70;
        txScale.setLayoutData(gd_txScale);
        txScale.addVerifyListener(onlyIntegerValueVerifyListener);
        
        Label laSize = new Label(compositeMain, SWT.NONE);
        laSize.setText("IN/OUT:");

        
        cbVieINOUT = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY);
        
        String[] data = new String[]{"IN", "OUT", "INOUT"};
        cbVieINOUT.add(data);
        // IN is selected before binding, so the combo shows a direction as soon as the dialog
        // opens.
        cbVieINOUT.setSelection(new StructuredSelection(data[0]));
        
        cbInOut = cbVieINOUT.getCombo();
        cbInOut.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        
        // Must run after every widget above exists, since each binding observes one of them.
        initDataBindings();

        return result;
    }

    /**
     * Factory for the model object this dialog edits; here it is the MySQL parameter type.
     */
    protected WRoutineParameter createLocalParameter()
    {
        return new WMySqlRoutineParameter();
    }

    /**
     * Factory for the name validator used with the MySQL parameter model.
     */
    protected ValidatorDbObjectNameValue<WRoutineParameter> createRoutineNameValidator()
    {
        return new ValidatorMySqlRoutineParameterNameValue();
    }

    /**
     * Registers all widget-to-model and widget-to-widget bindings in the inherited context and
     * returns that same context.
     */
    private DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue nameWidgetValue = WidgetProperties.text(SWT.Modify).observe(txName);
        // PojoProperties do not listen to the model, so later direct changes to currentParameter
        // are not pushed back into the widgets.
        IObservableValue nameModelValue = PojoProperties.value("name").observe(currentParameter);
        // The inherited nameUpdater handles widget-to-model updates; null keeps the default
        // strategy for model-to-widget.
        bindingContext.bindValue(nameWidgetValue, nameModelValue, nameUpdater, null);
        IObservableValue sizeWidgetValue = WidgetProperties.text(SWT.Modify).observe(txSize);
        IObservableValue sizeModelValue = PojoProperties.value("dataTypeSize").observe(currentParameter);
        UpdateValueStrategy sizeConvertStrategy = new UpdateValueStrategy();
        sizeConvertStrategy.setConverter(new LongToStringDefaultConverter());
        // Text-to-model uses the default conversion; model-to-text uses
        // LongToStringDefaultConverter to render the stored size in the field.
        bindingContext.bindValue(sizeWidgetValue, sizeModelValue, null, sizeConvertStrategy);

        IObservableValue scaleWidgetValue = WidgetProperties.text(SWT.Modify).observe(txScale);
        IObservableValue scaleModelValue = PojoProperties.value("dataTypeScale").observe(currentParameter);
        UpdateValueStrategy scaleConvertStrategy = new UpdateValueStrategy();
        scaleConvertStrategy.setConverter(new LongToStringDefaultConverter());
        bindingContext.bindValue(scaleWidgetValue, scaleModelValue, null, scaleConvertStrategy);
        IObservableValue dataTypeSelectionForSizeEnabled = WidgetProperties.selection().observe(cbDataType);
        IObservableValue sizeEnabledValue = WidgetProperties.enabled().observe(txSize);
        UpdateValueStrategy sizeEnabledStrategy = new UpdateValueStrategy();
        DataTypeStringToSizeEnabled dataTypeStringToSizeEnabled = new DataTypeStringToSizeEnabled(wizardStructure
            .getConnector());
        sizeEnabledStrategy.setConverter(dataTypeStringToSizeEnabled);
        // One-way binding: the converter maps the selected type name to a boolean for txSize's
        // enabled state, and POLICY_NEVER stops that state from ever being written back into the
        // combo selection.
        bindingContext.bindValue(dataTypeSelectionForSizeEnabled, sizeEnabledValue, sizeEnabledStrategy,
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue dataTypeSelectionForScaleEnabled = WidgetProperties.selection().observe(cbDataType);
        IObservableValue scaleEnabledValue = WidgetProperties.enabled().observe(txScale);
        UpdateValueStrategy scaleEnabledStrategy = new UpdateValueStrategy();
        DataTypeStringToScaleEnabled dataTypeStringToScaleEnabled = new DataTypeStringToScaleEnabled(wizardStructure
            .getConnector());
        scaleEnabledStrategy.setConverter(dataTypeStringToScaleEnabled);
        // Same one-way pattern as for size, but driving txScale's enabled state.
        bindingContext.bindValue(dataTypeSelectionForScaleEnabled, scaleEnabledValue, scaleEnabledStrategy,
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue dataTypeSelectionValue = WidgetProperties.selection().observe(cbDataType);
        IObservableValue dataTypeModelValue = PojoProperties.value("dataType").observe(currentParameter);
        // No converters are needed because the combo items and the model's dataType are both
        // type-name strings.
        bindingContext.bindValue(dataTypeSelectionValue, dataTypeModelValue, null, null);
        IObservableValue dataTypeSelectionForSizeDefault = WidgetProperties.selection().observe(cbDataType);
        IObservableValue sizeTextValue = PojoProperties.value("text").observe(txSize);
        UpdateValueStrategy sizeDefaultStrategy = new UpdateValueStrategy();
        DataTypeStringToSizeDefaultValueConverter dataTypeStringToSizeDefaultValueConverter = new DataTypeStringToSizeDefaultValueConverter(
            wizardStructure.getConnector(), (WMySqlRoutineParameter) currentParameter);
        sizeDefaultStrategy.setConverter(dataTypeStringToSizeDefaultValueConverter);
        // A type change writes a default into txSize's text, and since setText fires SWT.Modify,
        // the size binding above then carries that text into dataTypeSize.
        bindingContext.bindValue(dataTypeSelectionForSizeDefault, sizeTextValue, sizeDefaultStrategy,
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue dataTypeSelectionForScaleDefault = WidgetProperties.selection().observe(cbDataType);
        IObservableValue scaleTextValue = PojoProperties.value("text").observe(txScale);
        UpdateValueStrategy scaleDefaultStrategy = new UpdateValueStrategy();
        DataTypeStringToScaleDefaultValueConverter dataTypeStringToScaleDefaultValueConverter = new DataTypeStringToScaleDefaultValueConverter(
                wizardStructure.getConnector(), (WMySqlRoutineParameter) currentParameter);
        scaleDefaultStrategy.setConverter(dataTypeStringToScaleDefaultValueConverter);
        // Same chain as for size: a new type writes default scale text, which the scale binding
        // then passes into dataTypeScale.
        bindingContext.bindValue(dataTypeSelectionForScaleDefault, scaleTextValue, scaleDefaultStrategy,
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue inOutSelectionValue = WidgetProperties.selection().observe(cbInOut);
        IObservableValue inOutModelValue = PojoProperties.value("inOut").observe(currentParameter);
        // The selected "IN", "OUT" or "INOUT" string goes unchanged into the model's inOut.
        bindingContext.bindValue(inOutSelectionValue, inOutModelValue, null, null);
        return bindingContext;
    }

    /**
     * Icon for the dialog window, taken from the shared image registry constant for a new stored
     * procedure parameter.
     */
    public Image getWindowImage()
    {
        return ImageAdapter.STORED_PROCEDURE_PARAMETER_NEW.getImage();
    }
}
