/*
 * Builds the properties dialog for one stored-function parameter: a two-column grid of labels and
 * controls for name, data type, size and scale, which initDataBindings then ties to
 * currentParameter and to each other. Typed name, size and scale flow into the parameter's name,
 * dataTypeSize and dataTypeScale properties. The data-type combo writes dataType and, on each
 * selection, decides whether the size and scale boxes are enabled and what default text they get.
 * Every binding observes a widget, so createDialogArea creates all the controls first and calls
 * initDataBindings last.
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

/**
 * These fields are set in createDialogArea and read by initDataBindings, so they stay null until
 * the dialog area is built.
 */
public class MySqlFunctionParameterProperties extends RoutineParameterPropertiesDialog {
    private Text txName;
    private Combo cbDataType;
    private Text txSize;
    private Text txScale;

    public MySqlFunctionParameterProperties(Shell parentShell, String newParameter) {
        super(parentShell, newParameter);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The superclass area is cast to Composite below, so it must be one; the field grid is
        // nested inside it.
        Control result = super.createDialogArea(parent);

        Composite compositeMain = new Composite((Composite) result, SWT.NONE);
        compositeMain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Two columns place each label on the left and its control on the right, in the order the
        // pairs are created.
        compositeMain.setLayout(new GridLayout(2, false));

        Label laName = new Label(compositeMain, SWT.NONE);
        laName.setText("Name:");

        txName = new Text(compositeMain, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laDataType = new Label(compositeMain, SWT.NONE);
        laDataType.setText("Data Type:");

        // Only the raw Combo from the filtering viewer is kept; read-only stops free typing, so
        // the user picks one of the listed names.
        cbDataType = new ComboViewerWithFiltering(compositeMain, SWT.READ_ONLY).getCombo();
        // The items are the names of the connector's function data types from
        // getFunctionDataTypes(true); the chosen name is the string later bound to dataType.
        cbDataType.setItems(wizardStructure.getConnector().getDataTypeHelper().getFunctionDataTypes(true)
                .stream().map(DbDataType::getName).toArray(String[]::new));

        cbDataType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label label = new Label(compositeMain, SWT.NONE);
        label.setText("Size:");

        txSize = new Text(compositeMain, SWT.BORDER);
        GridData gd_txSize = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        // A 70-pixel width hint with LEFT alignment keeps the number box narrow instead of
        // stretching it across the column.
        gd_txSize.widthHint = 70;
        txSize.setLayoutData(gd_txSize);
        // The same inherited onlyIntegerValueVerifyListener is attached to txScale, so both boxes
        // check edits the same way.
        txSize.addVerifyListener(onlyIntegerValueVerifyListener);

        Label label_1 = new Label(compositeMain, SWT.NONE);
        label_1.setText("Scale:");

        txScale = new Text(compositeMain, SWT.BORDER);
        GridData gd_txScale = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        gd_txScale.widthHint = 70;
        txScale.setLayoutData(gd_txScale);
        txScale.addVerifyListener(onlyIntegerValueVerifyListener);

        // Must run after all the widgets above exist, since each observable wraps one of these
        // fields.
        initDataBindings();

        return result;
    }

    @Override
    protected WRoutineParameter createLocalParameter() {
        // Returns the MySQL parameter type, the same type initDataBindings casts currentParameter
        // to.
        return new WMySqlRoutineParameter();
    }

    @Override
    protected ValidatorDbObjectNameValue<WRoutineParameter> createRoutineNameValidator() {
        // Supplies the MySQL-specific validator for parameter names.
        return new ValidatorMySqlRoutineParameterNameValue();
    }

    /**
     * The bindings are added to the dialog's context from getBindingContext rather than to a new
     * one.
     */
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue observeTextTxNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txName);
        IObservableValue objectNamecurrentParameterObserveValue = PojoProperties.value("name").observe(currentParameter);
        // Edits to the name go through nameUpdater on the way to the model; the null
        // model-to-target strategy means the default one copies the name back into the box.
        bindingContext.bindValue(observeTextTxNameObserveWidget, objectNamecurrentParameterObserveValue, nameUpdater, null);
        IObservableValue observeTextTxSizeObserveWidget = WidgetProperties.text(SWT.Modify).observe(txSize);
        IObservableValue dataTypeSizecurrentParameterObserveValue = PojoProperties.value("dataTypeSize").observe(currentParameter);
        UpdateValueStrategy strategy_6 = new UpdateValueStrategy();
        strategy_6.setConverter(new LongToStringDefaultConverter());
        // The default strategy carries typed text toward the Long dataTypeSize, and
        // LongToStringDefaultConverter shows the model value as text. This binding also carries
        // text written by the size-default binding below into the model.
        bindingContext.bindValue(observeTextTxSizeObserveWidget, dataTypeSizecurrentParameterObserveValue, null, strategy_6);
        IObservableValue observeTextTxScaleObserveWidget = WidgetProperties.text(SWT.Modify).observe(txScale);
        IObservableValue dataTypeScalecurrentParameterObserveValue = PojoProperties.value("dataTypeScale").observe(currentParameter);
        UpdateValueStrategy strategy_5 = new UpdateValueStrategy();
        strategy_5.setConverter(new LongToStringDefaultConverter());
        // Scale works like size, against dataTypeScale.
        bindingContext.bindValue(observeTextTxScaleObserveWidget, dataTypeScalecurrentParameterObserveValue, null, strategy_5);
        IObservableValue observeSelectionCbDataTypeObserveWidget_1 = WidgetProperties.selection().observe(cbDataType);
        IObservableValue observeEnabledTxSizeObserveWidget = WidgetProperties.enabled().observe(txSize);
        UpdateValueStrategy strategy_4 = new UpdateValueStrategy();
        DataTypeStringToSizeEnabled dataTypeStringToSizeEnabled = new DataTypeStringToSizeEnabled(wizardStructure.getConnector());
        strategy_4.setConverter(dataTypeStringToSizeEnabled);
        // DataTypeStringToSizeEnabled maps the chosen type name to the size box's enabled state,
        // and POLICY_NEVER keeps that state from being pushed back into the combo. Each binding
        // observes the combo afresh, so all of them react to the same selection change.
        bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget_1, observeEnabledTxSizeObserveWidget, strategy_4, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue observeSelectionCbDataTypeObserveWidget_6 = WidgetProperties.selection().observe(cbDataType);
        IObservableValue observeEnabledTxScaleObserveWidget = WidgetProperties.enabled().observe(txScale);
        UpdateValueStrategy strategy_3 = new UpdateValueStrategy();
        DataTypeStringToScaleEnabled dataTypeStringToScaleEnabled = new DataTypeStringToScaleEnabled(wizardStructure.getConnector());
        strategy_3.setConverter(dataTypeStringToScaleEnabled);
        // DataTypeStringToScaleEnabled gates the scale box the same way.
        bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget_6, observeEnabledTxScaleObserveWidget, strategy_3, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue observeSelectionCbDataTypeObserveWidget = WidgetProperties.selection().observe(cbDataType);
        IObservableValue dataTypecurrentParameterObserveValue = PojoProperties.value("dataType").observe(currentParameter);
        // Both strategies are null, so the selected name and dataType are copied both ways with
        // defaults and no converter.
        bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, dataTypecurrentParameterObserveValue, null, null);
        IObservableValue observeSelectionCbDataTypeObserveWidget_4 = WidgetProperties.selection().observe(cbDataType);
        IObservableValue textTxSizeObserveValue = PojoProperties.value("text").observe(txSize);
        UpdateValueStrategy strategy_1 = new UpdateValueStrategy();
        DataTypeStringToSizeDefaultValueConverter dataTypeStringToSizeDefaultValueConverter = new DataTypeStringToSizeDefaultValueConverter(wizardStructure.getConnector(), (WMySqlRoutineParameter) currentParameter);
        strategy_1.setConverter(dataTypeStringToSizeDefaultValueConverter);
        // On a selection change, DataTypeStringToSizeDefaultValueConverter turns the type name
        // into text for txSize. Setting that text fires Modify, so the size binding above passes
        // it on to dataTypeSize. The cast throws ClassCastException unless currentParameter is a
        // WMySqlRoutineParameter.
        bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget_4, textTxSizeObserveValue, strategy_1, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        IObservableValue observeSelectionCbDataTypeObserveWidget_5 = WidgetProperties.selection().observe(cbDataType);
        IObservableValue textTxScaleObserveValue = PojoProperties.value("text").observe(txScale);
        UpdateValueStrategy strategy_2 = new UpdateValueStrategy();
        DataTypeStringToScaleDefaultValueConverter dataTypeStringToScaleDefaultValueConverter = new DataTypeStringToScaleDefaultValueConverter(wizardStructure.getConnector(), (WMySqlRoutineParameter) currentParameter);
        strategy_2.setConverter(dataTypeStringToScaleDefaultValueConverter);
        // Same default-text path for scale, ending in dataTypeScale.
        bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget_5, textTxScaleObserveValue, strategy_2, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
        return bindingContext;
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.NEW_FUNCTION_PARAMETER.getImage();
    }
}
