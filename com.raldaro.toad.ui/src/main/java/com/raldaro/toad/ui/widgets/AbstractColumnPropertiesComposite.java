/*
 * An SWT panel that edits one column's name, data type, size, scale, primary-key, not-null and
 * autoincrement flags, default value and comment, and keeps them in sync with a WDbColumn through
 * JFace data binding. The constructor builds every control, putting the ones the chosen mode does
 * not show on a composite that a StackLayout never displays. Callers must then call init, which
 * loads the type names, builds the type-name converters, creates the bindings, adds the modify
 * listeners and refreshes the dependent widgets. Default-value text is stored in the plug-in's
 * dialog settings under the current type name and reloaded when type, size or scale change.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITable;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.DisplayNameVisitor;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.dialogs.AbstractDefaultValueTextField;
import com.raldaro.toad.ui.dialogs.model.validators.DataTypeValueValidator;
import com.raldaro.toad.ui.listeners.OnlyNumberValueVerifyListener;
import com.raldaro.toad.ui.util.DataTypeScaleTitleProvider;
import com.raldaro.toad.ui.util.DataTypeSizeTitleProvider;
import com.raldaro.toad.ui.util.adapters.TextSelectAllKeyAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.databinding.BooleanToOppositeValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToAutoincrementEnabledConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToDefaultValueEnabledConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToScaleDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToScaleEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeDefaultValueConverter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToSizeEnabled;
import com.raldaro.toad.ui.wizards.model.databinding.DefaultValueToStringConverter;
import com.raldaro.toad.ui.wizards.model.databinding.LongToStringDefaultConverter;
import com.raldaro.toad.ui.wizards.model.databinding.NegateEnabledNotNullConverter;
import com.raldaro.toad.ui.wizards.model.databinding.StringToDefaultValueConverter;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractColumnPropertiesComposite extends Composite {
	/**
	 * The two EDIT_DATA_TYPE modes put name, constraints and comment on the hidden composite; the
	 * size/scale-focus mode also steers setFocus; only FULL adds the separator and may show
	 * position options.
	 */
	public static enum ColumnPropertiesUiMode {EDIT_DATA_TYPE, EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS, FULL}
	
	/**
	 * Parent section in the plug-in dialog settings; the per-type sections that hold default
	 * values are nested under it, one per data-type combo text.
	 */
	private static final String DIALOG_SETTINGS_SECTION = "DefaultValueSection";
	private static final String DEFAULT_VALUE_KEY = "DefaultValueKey";
	
	/**
	 * Supplied by the caller; every binding created by init is added to it, so the caller's
	 * context also holds their validation status.
	 */
	protected final DataBindingContext bindingContext;
	private ComboViewerWithFiltering comboViewerDataType;
	private Combo cbDataType;
	protected Button chIsAutoIncrement;
	private Button chIsInNotNullConstraint;
	private Button chIsInPkConstraint;
	
	/**
	 * The DefaultValueSection settings node, resolved once in the constructor and used by both the
	 * store and load helpers.
	 */
	private IDialogSettings dialogSettings;
	/**
	 * Parent for controls the current mode does not show; it is never the stack layout's top
	 * control, so its children still exist for bindings and listeners but stay invisible.
	 */
	private final Composite hiddenComposite;
	/**
	 * The not-null value saved just before a primary-key or autoincrement selection forced
	 * not-null on; it is put back when that selection is cleared.
	 */
	private boolean isNullLastState;
	private Label laDataType;
	private Label laName;
	private Label laScale;
	private Label laSize;
	
	private Text txComment;
	protected AbstractDefaultValueTextField txDefaultValue;
	private Text txName;
	protected Text txScale;
	private Text txSize;
	
	/**
	 * One listener instance is shared by the size and scale fields.
	 */
	private final OnlyNumberValueVerifyListener onlyIntegerValueVerifyListener = new OnlyNumberValueVerifyListener(false, true);
	protected final WDbColumn column;
	protected final IRunnableContext runnableContext;
	protected final IDbo dbo;
	/**
	 * Observes the column's dataType property; assigned in initDataBindings and used as the model
	 * side of the bindings that derive widget states from the type.
	 */
	protected IObservableValue<WDbColumn> dataTypeCurrentColumnObserveValue;
	/**
	 * Name target-to-model strategy; it stays null unless init receives a validator, and bindValue
	 * then falls back to its default strategy.
	 */
	protected UpdateValueStrategy nameUpdater;
	
	protected final ColumnPropertiesUiMode mode;
	
	/**
	 * Returns the label's character count, not its pixel width.
	 */
	public int getDataTypeLabelTextLength() {
		return laDataType.getText().length();
	}
	
	public int getNameLabelTextLength() {
		return laName.getText().length();
	}

	/**
	 * Fields are assigned before createUi runs because createUi reads mode, dbo and column to
	 * decide where each control goes.
	 */
	public AbstractColumnPropertiesComposite(Composite parent, 
			DataBindingContext bindingContext, 
			WDbColumn column, 
			ColumnPropertiesUiMode mode, 
			IDbo dbo,
			IRunnableContext runnableContext) {
		super(parent, SWT.NONE);
		// Placeholder only; createAdditionalOptionsInSingleColumnComposite overwrites it from the
		// column during createUi.
		isNullLastState = false;
		
		this.runnableContext = runnableContext;
		this.mode = mode;
		this.dbo = dbo;
		this.bindingContext = bindingContext;
		this.column = column;
		
		// Controls not shown in the current mode are placed on the hidden composite;
		// the stack layout only displays the actual composite.
		hiddenComposite = new Composite(this, SWT.NONE);
		hiddenComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		hiddenComposite.setLayout(new GridLayout(2, false));
		
		actualComposite = new Composite(this, SWT.NONE);
		actualComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		actualComposite.setLayout(new GridLayout(2, false));
		
		StackLayout stackLayout = new StackLayout();
		setLayout(stackLayout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
			
		// Only actualComposite is displayed; hiddenComposite is a sibling that the stack layout
		// never raises.
		stackLayout.topControl = actualComposite;
			
		initDialogSettingSection();
		
		createUi();
	}
	
	/**
	 * Implementations must create chIsAutoIncrement in the given parent; the autoincrement
	 * bindings, updateItems and the default-value enabled converter built in init all dereference
	 * it.
	 */
	protected abstract void addAutoincrementButton(Composite parent);
	
	/**
	 * Passes a null dbo, and since null is never an ITable, position options always land on the
	 * hidden composite.
	 */
	public AbstractColumnPropertiesComposite(Composite parent, 
			DataBindingContext bindingContext, 
			WDbColumn column, ColumnPropertiesUiMode mode,
			IRunnableContext runnableContext) {
		this(parent, bindingContext, column, mode, null, runnableContext);
	}
	
	/**
	 * Called by init after the bindings exist, so each change to type, size or scale reloads the
	 * stored default value for the current type and then refreshes titles and default-value
	 * metadata.
	 */
	protected void createAdditionalListeners() {
		cbDataType.addListener(SWT.Modify, new UpdateDefValueListener());
		txScale.addListener(SWT.Modify, new UpdateDefValueListener());
		txSize.addListener(SWT.Modify, new UpdateDefValueListener());
	}

	/**
	 * The empty label fills the first cell of the two-column grid so the checkbox column lines up
	 * under the fields.
	 */
	private Composite createAdditionalOptionsInSingleColumnComposite(Composite singleColumnComposite) {
		LabelFactory.createEmptyLabel(singleColumnComposite);
		
		Composite composite = new Composite(singleColumnComposite, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Button button;
		// The local button variable aliases each checkbox in turn so setText can be written the
		// same way for both.
		button = chIsInPkConstraint = new Button(composite, SWT.CHECK);
		chIsInPkConstraint.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean isInPkConstraint = ((Button)e.widget).getSelection();
				setupPrimaryKeyUserInterface(isInPkConstraint);
			}
		});
		button.setText("Primary Key");
		button = chIsInNotNullConstraint= new Button(composite, SWT.CHECK);
		button.setText("Not Null");
		
		// Seeds the saved not-null value from the model before any primary-key toggle can
		// overwrite it.
		isNullLastState = column.getIsInNotNullConstraint();
		addAutoincrementButton(composite);
		
		return composite;
	}

	/**
	 * Label and field each span both grid columns; the field gets the column's connector.
	 */
	private void createDefaultValueComposite(Composite defaultValueComposite) {
		createDefaultValueLabel(defaultValueComposite);
		txDefaultValue = createDefaultValueTextField(defaultValueComposite, SWT.BORDER);
		txDefaultValue.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		txDefaultValue.setConnector(column.getConnector());
	}
	
	protected void createDefaultValueLabel(Composite defaultValueComposite) {
		Label laDefaultValue = new Label(defaultValueComposite, SWT.NONE);
		laDefaultValue.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		laDefaultValue.setText("Default Value:");
	}
	
	protected abstract AbstractDefaultValueTextField createDefaultValueTextField(Composite parent, int style);
	
	/**
	 * Returning null leaves the default-value binding without a before-set validator; subclasses
	 * may override.
	 */
	protected IValidator createDefaultValueValidator() {
		return null;
	}
	
	/**
	 * Hook with no controls by default; it receives actualComposite only in FULL mode for a table,
	 * otherwise the hidden composite.
	 */
	protected void createPositionOptions(Composite positionComposite) {
	}
	
	protected abstract StringToDefaultValueConverter createStringToDefaultValueConverter();

	/**
	 * Both text fields are given one GridData object with an 80-pixel width hint, so any change
	 * made to its fields applies to size and scale together.
	 */
	protected void createTypeOptions(Composite dataTypeComposite) {
		GridData gd = new GridData(SWT.LEFT, SWT.FILL, false, false);
		gd.widthHint = 80;
		
		laSize = new Label(dataTypeComposite, SWT.NONE);
		laSize.setText("Size:");
		
		txSize = new Text(dataTypeComposite, SWT.RIGHT | SWT.BORDER);
		txSize.addVerifyListener(onlyIntegerValueVerifyListener);
		txSize.setLayoutData(gd);
		
		laScale = new Label(dataTypeComposite, SWT.NONE);
		laScale.setText("Scale:");
		
		txScale = new Text(dataTypeComposite, SWT.RIGHT | SWT.BORDER);
		txScale.addVerifyListener(onlyIntegerValueVerifyListener);
		txScale.setLayoutData(gd);
	}

	/**
	 * Chooses the parent for each control group by mode, then creates controls as label/field
	 * pairs in the two-column grids; data type and default value always go on the visible
	 * composite.
	 */
	private void createUi() {
		Composite nameComposite;
		switch (mode) {
			case EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS:
			case EDIT_DATA_TYPE:
				nameComposite = hiddenComposite;
				break;
			default:
				nameComposite = actualComposite;
				break;
		}
		
		Composite positionComposite;
		if (ColumnPropertiesUiMode.FULL.equals(mode) && dbo instanceof ITable) {
			positionComposite = actualComposite;
		} else {
			positionComposite = hiddenComposite;
		}
		
		Composite dataTypeComposite = actualComposite;
		
		Composite constraintsComposite;
		switch (mode) {
			case EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS:
			case EDIT_DATA_TYPE:
				constraintsComposite = hiddenComposite;
				break;
			default:
				constraintsComposite = actualComposite;
				break;
		}
		Composite defaultValueComposite = actualComposite;
		Composite commentComposite;
		switch (mode) {
			case EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS:
			case EDIT_DATA_TYPE:
				commentComposite = hiddenComposite;
				break;
			default:
				commentComposite = actualComposite;
				break;
		}
		
		laName = new Label(nameComposite, SWT.NONE);
		laName.setText("Name:");
		
		txName = new Text(nameComposite, SWT.BORDER);
		txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		createPositionOptions(positionComposite);
		
		laDataType = new Label(dataTypeComposite, SWT.NONE);
		laDataType.setText("Data Type:");
		
		comboViewerDataType = new ComboViewerWithFiltering(dataTypeComposite, getDataTypeComboStyle());
		comboViewerDataType.setContentProvider(ArrayContentProvider.getInstance());
		comboViewerDataType.setLabelProvider(new LabelProvider());
		
		cbDataType = comboViewerDataType.getCombo();
		GridData gd_cbDataType = new GridData(SWT.FILL, SWT.CENTER, true, false);
		cbDataType.setLayoutData(gd_cbDataType);
		// The combo viewer ends up with exactly one filter, built from its own combo.
		comboViewerDataType.resetFilters();
		comboViewerDataType.addFilter(new DataTypeViewerFilter(cbDataType));
		
		createTypeOptions(dataTypeComposite);
		createAdditionalOptionsInSingleColumnComposite(constraintsComposite);
		
		if (mode == ColumnPropertiesUiMode.FULL) {
			Label laAdvancedSeparator = new Label(actualComposite, SWT.HORIZONTAL | SWT.SEPARATOR);
			laAdvancedSeparator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		
		createDefaultValueComposite(defaultValueComposite);
		
		Label laComment = new Label(commentComposite, SWT.NONE);
		laComment.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		laComment.setText("Comment:");
		
		txComment = new Text(commentComposite, SWT.WRAP | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData layoutData2 = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		layoutData2.minimumHeight = 100;
		txComment.setLayoutData(layoutData2);
		txComment.addKeyListener(new TextSelectAllKeyAdapter(txComment));
		
		// The closing setupPrimaryKeyUserInterface call does nothing during construction, because
		// the not-null converter is only created later in init and isNotNullEditingAllowed returns
		// false while it is null.
		layout(true, true);
		setupPrimaryKeyUserInterface(column.getIsInPkConstraint());
	}

	/**
	 * Runs last in init so it overrides enabled states the bindings just set; a column with a
	 * referenced table gets a disabled type combo, and size and scale stay enabled only if they
	 * already were.
	 */
	protected void disableUserInterface() {
		final boolean isInForeignKeyConstraint = column.getRefTable() != null;
		
		// Set unconditionally, so this also re-enables the combo when there is no referenced
		// table.
		cbDataType.setEnabled( ! isInForeignKeyConstraint);
		
		if (txScale != null) {
			txScale.setEnabled(txScale.getEnabled() && ! isInForeignKeyConstraint);
		}
		
		if (txSize != null) {
			txSize.setEnabled(txSize.getEnabled() && ! isInForeignKeyConstraint);
		}
	}
	
	/**
	 * Style hook for the data-type combo; subclasses can add SWT flags.
	 */
	protected int getDataTypeComboStyle() {
		return SWT.BORDER;
	}
	
	protected Binding getDefaultValueBinding() {
		return defaultValueBinding;
	}
	
	/**
	 * Get-or-create: a missing section is added to the given settings, so callers never receive
	 * null.
	 */
	private IDialogSettings getSection(IDialogSettings dialogSettings, String sectionName) {
	    IDialogSettings ds = dialogSettings.getSection(sectionName);
	    if (ds == null) {
	        ds = dialogSettings.addNewSection(sectionName);
	    }
	    return ds;
	}
	
	/**
	 * A missing key yields an empty string rather than null.
	 */
	private String getStoredSettings(String sectionName, String key) {
	    String storedValue = getSection(dialogSettings, sectionName).get(key);
        return storedValue == null ? "" : storedValue;
	}
	
	private final Composite actualComposite;
	
	/**
	 * Order matters: the converters must exist before initDataBindings passes them to strategies,
	 * the bindings before the modify listeners, and updateItems before disableUserInterface so its
	 * enabled states can be overridden.
	 */
	public void init(IConnector connector, IValidator validator) {
		if (validator != null) {
			// A null validator leaves nameUpdater unchanged.
			nameUpdater = new UpdateValueStrategy().setAfterConvertValidator(validator);
		}
		
		final IDataTypeHelper dataTypeHelper = connector.getDataTypeHelper();
		List<String> types = dataTypeHelper.getTypeNamesWithAliases();
		comboViewerDataType.setInput(types);
		
		dataTypeToIsAutoIncrementEnabledConverter = new DataTypeStringToAutoincrementEnabledConverter(connector);
		dataTypeToSizeEnabledConverter = createSizeEnabledConverter(connector);
		dataTypeToScaleEnabledConverter = new DataTypeStringToScaleEnabled(connector);
		
		dataTypeToDefaultSizeConverter = createSizeConverter(connector);
		dataTypeToDefaultScaleConverter = new DataTypeStringToScaleDefaultValueConverter(connector, column); 
		dataTypeToNotNullEnabledConverter = createNotNullConverter(connector);
		// Default value is enabled only if the type allows one and autoincrement is either
		// disabled or unchecked; for example an allowed type with autoincrement enabled and
		// checked yields false.
		dataTypeToDefaultValueEnabledConverter = new DataTypeStringToDefaultValueEnabledConverter(connector) {
			@Override
			protected Boolean isParameterEnabled(DbDataType dataType) {
				if (super.isParameterEnabled(dataType)) {
					return ! chIsAutoIncrement.isEnabled() ||  ! chIsAutoIncrement.getSelection();
				} else {
					return Boolean.FALSE;
				}
			}
		};

		initDataBindings();
		
		// Preselects the text of the size and scale fields.
		if (txScale != null) {
			txScale.selectAll();
		}
		if (txSize != null) {
			txSize.selectAll();
		}
		createAdditionalListeners();
		updateItems();
		
		disableUserInterface();
	}

	/**
	 * Overridable factory for the object that supplies the scale label title in updateItems.
	 */
	public DataTypeScaleTitleProvider createDataTypeScaleTitleProvider(DbDataType dataType) {
		return new DataTypeScaleTitleProvider(dataType);
	}

	/**
	 * Overridable factory for the object that supplies the size label title in updateItems.
	 */
	public DataTypeSizeTitleProvider createDataTypeSizeTitleProvider(DbDataType dataType) {
		return new DataTypeSizeTitleProvider(dataType);
	}
	
	private void initDialogSettingSection() {
	    IDialogSettings ds = ToadextUiPlugin.getDefault().getDialogSettings();
	    dialogSettings = getSection(ds, DIALOG_SETTINGS_SECTION);
	}

	/**
	 * Overridable factory for the converter that turns a type name into the default size text.
	 */
	protected DataTypeStringToSizeDefaultValueConverter createSizeConverter(IConnector connector) {
		return new DataTypeStringToSizeDefaultValueConverter(connector, column);
	}
	
	protected DataTypeStringToNotNullEnabled createNotNullConverter(IConnector connector) {
		return new DataTypeStringToNotNullEnabled(connector);
	}
	
	protected DataTypeStringToSizeEnabled createSizeEnabledConverter(IConnector connector) {
		return new DataTypeStringToSizeEnabled(connector);
	}

	/**
	 * Wires the autoincrement checkbox to the model and to the other controls; most of these
	 * bindings take the checkbox as their source and use POLICY_CONVERT for the reverse direction,
	 * so they never write back to the widget.
	 */
	protected void initAutoIncrementDataBinding() {
		IObservableValue<?> observeSelectionChIsAutoIncrementObserveWidget = WidgetProperties
				.selection().observe(chIsAutoIncrement);
		IObservableValue<?> isAutoIncrementCurrentColumnObserveValue = PojoProperties.value(
				"isAutoIncrement").observe(column);
		bindingContext.bindValue(observeSelectionChIsAutoIncrementObserveWidget,
				isAutoIncrementCurrentColumnObserveValue, null, null);
		
		// Despite its name, this observable is the autoincrement checkbox's selection, so the PK
		// and not-null bindings below react to autoincrement and not to the PK checkbox.
		IObservableValue<?> observeSelectionChIsInPkConstraintObserveWidget = WidgetProperties
				.selection().observe(chIsAutoIncrement);
		IObservableValue<?> isInPkConstraintCurrentColumnObserveValue = PojoProperties.value(
				"isInPkConstraint").observe(column);
		// Checking autoincrement saves the PK checkbox state and sets the model's PK flag to true;
		// unchecking puts the saved state back.
		bindingContext.bindValue(observeSelectionChIsInPkConstraintObserveWidget,
				isInPkConstraintCurrentColumnObserveValue, new PkSelectionStrategy(),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_CONVERT));
		
		IObservableValue<?> isInPkConstraintCurrentColumnWidget = WidgetProperties
				.enabled().observe(chIsInPkConstraint);
		
		// The PK checkbox is enabled exactly when autoincrement is unchecked.
		bindingContext.bindValue(observeSelectionChIsInPkConstraintObserveWidget,
				isInPkConstraintCurrentColumnWidget, new EnablePkStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_CONVERT));
		
		IObservableValue<?> isInNotNullConstraintCurrentColumnObserveValue = PojoProperties.value(
				"isInNotNullConstraint").observe(column);
		// Checking autoincrement saves the not-null checkbox state and forces the model's not-null
		// flag on; unchecking restores the saved value.
		bindingContext.bindValue(observeSelectionChIsInPkConstraintObserveWidget,
				isInNotNullConstraintCurrentColumnObserveValue, new NotNullConstraintSelectionStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_CONVERT));

		
		IObservableValue<?> isInNotNullConstraintCurrentColumnWidget = WidgetProperties
				.enabled().observe(chIsInNotNullConstraint);
		
		// The not-null checkbox is enabled only when not-null editing is allowed and neither
		// autoincrement nor primary key is checked.
		bindingContext.bindValue(observeSelectionChIsInPkConstraintObserveWidget,
				isInNotNullConstraintCurrentColumnWidget, new EnableNotNullConstraintStrategy(), new UpdateValueStrategy(UpdateValueStrategy.POLICY_CONVERT));

		
		// Type selection drives whether the autoincrement checkbox is enabled; the reverse
		// direction is POLICY_NEVER.
		IObservableValue<?> observeSelectionCbDataTypeObserveWidget3 = WidgetProperties.selection().observe(cbDataType);
		IObservableValue<?> enabledChIsAutoIncrementObserveValue = PojoProperties.value("enabled").observe(chIsAutoIncrement);
		UpdateValueStrategy strategy = new UpdateValueStrategy();
		strategy.setConverter(dataTypeToIsAutoIncrementEnabledConverter);
		bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget3, enabledChIsAutoIncrementObserveValue, strategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		
		// This binding and the next both set the default-value field's enabled state, one from the
		// type and one from autoincrement, so whichever updates last decides it.
		IObservableValue<?> observeSelectionCbDataTypeObserveWidget4 = WidgetProperties.selection().observe(cbDataType);
		IObservableValue<?> enabledChIsAutoIncrementObserveValue1 = WidgetProperties.enabled().observe(txDefaultValue);
		UpdateValueStrategy strategy11 = new UpdateValueStrategy();
		strategy11.setConverter(dataTypeToDefaultValueEnabledConverter);
		bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget4, enabledChIsAutoIncrementObserveValue1, strategy11, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		
		IObservableValue<?> observeSelectionChIsAutoIncrementObserveWidget1 = WidgetProperties.selection().observe(chIsAutoIncrement);
		IObservableValue<?> observeEnabledTxDefaultValueObserveWidget = WidgetProperties.enabled().observe(txDefaultValue);
		UpdateValueStrategy strategy7 = new UpdateValueStrategy();
		// Autoincrement checked disables the default value, and unchecked enables it.
		strategy7.setConverter(new BooleanToOppositeValueConverter());
		bindingContext.bindValue(observeSelectionChIsAutoIncrementObserveWidget1, observeEnabledTxDefaultValueObserveWidget, strategy7, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
	}
	
	 /**
	  * Returned by getDefaultValueBinding; it is null until initDataBindings has run.
	  */
	 protected Binding defaultValueBinding = null;
	 private DataTypeStringToNotNullEnabled dataTypeToNotNullEnabledConverter;
	 private DataTypeStringToScaleDefaultValueConverter dataTypeToDefaultScaleConverter;
	 private DataTypeStringToSizeDefaultValueConverter dataTypeToDefaultSizeConverter;
	 private DataTypeStringToDefaultValueEnabledConverter dataTypeToDefaultValueEnabledConverter;
	 private DataTypeStringToAutoincrementEnabledConverter dataTypeToIsAutoIncrementEnabledConverter;
	 private DataTypeStringToScaleEnabled dataTypeToScaleEnabledConverter;
	 private DataTypeStringToSizeEnabled dataTypeToSizeEnabledConverter;
	 /**
	  * Creates the two-way bindings for name, size, scale, constraint checkboxes, default value
	  * and comment, then one-way bindings that derive enabled flags, default size/scale text and
	  * PK or not-null state from the data type.
	  */
	 protected void initDataBindings() {
		 IObservableValue<?> observeSelectionCbDataTypeObserveWidget = WidgetProperties.selection().observe(cbDataType);
		 IObservableValue<?> observeTextTxNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txName);
		 IObservableValue<?> objectNameCurrentColumnObserveValue = PojoProperties.value("name").observe(column);
		 // A null model-to-target strategy makes bindValue use its default for that direction.
		 bindingContext.bindValue(observeTextTxNameObserveWidget, objectNameCurrentColumnObserveValue, nameUpdater, null);
		 IObservableValue<?> observeTextTxSizeObserveWidget = WidgetProperties.text(SWT.Modify).observe(txSize);
		 IObservableValue<?> dataTypeSizeCurrentColumnObserveValue = PojoProperties.value("dataTypeSize").observe(column);
		 UpdateValueStrategy strategy6 = new UpdateValueStrategy();
		 strategy6.setConverter(new LongToStringDefaultConverter());
		 // Model-to-target formats the Long size for display through LongToStringDefaultConverter;
		 // target-to-model uses the default strategy.
		 bindingContext.bindValue(observeTextTxSizeObserveWidget, dataTypeSizeCurrentColumnObserveValue, null, strategy6);
		 IObservableValue<?> observeTextTxScaleObserveWidget = WidgetProperties.text(SWT.Modify).observe(txScale);
		 IObservableValue<?> dataTypeScaleCurrentColumnObserveValue = PojoProperties.value("dataTypeScale").observe(column);
		 UpdateValueStrategy strategy5 = new UpdateValueStrategy();
		 strategy5.setConverter(new LongToStringDefaultConverter());
		 bindingContext.bindValue(observeTextTxScaleObserveWidget, dataTypeScaleCurrentColumnObserveValue, null, strategy5);
		 IObservableValue<?> observeSelectionChIsInPkConstraintObserveWidget = WidgetProperties.selection().observe(chIsInPkConstraint);
		 // Bound through BeanProperties, so the model's property-change events reach the checkbox;
		 // the name and comment bindings use PojoProperties.
		 IObservableValue<?> isInPkConstraintCurrentColumnObserveValue = BeanProperties.value("isInPkConstraint").observe(column);
		 bindingContext.bindValue(observeSelectionChIsInPkConstraintObserveWidget, isInPkConstraintCurrentColumnObserveValue, null, null);
		 IObservableValue<?> observeSelectionChIsInNotNullConstraintObserveWidget = WidgetProperties.selection().observe(chIsInNotNullConstraint);
		 IObservableValue<?> isInNotNullConstraintCurrentColumnObserveValue = BeanProperties.value("isInNotNullConstraint").observe(column);
		 bindingContext.bindValue(observeSelectionChIsInNotNullConstraintObserveWidget, isInNotNullConstraintCurrentColumnObserveValue, null, null);
		 
		 // Runs after the checkboxes are bound two-way, so its extra bindings on the same model
		 // properties are added on top of these.
		 initAutoIncrementDataBinding();
		 
		 IObservableValue<?> observeTextTxDefaultValueObserveWidget = WidgetProperties.text(SWT.Modify).observe(txDefaultValue.getTextWidget());
		 IObservableValue<?> defaultValueCurrentColumnObserveValue = PojoProperties.value("defaultValue").observe(column);
		 // Before converting, saves the raw text under the current type's settings section, so
		 // switching types and back restores it.
		 UpdateValueStrategy targetToModelUpdateDefaultValueStrategy = new UpdateValueStrategy() {
			@Override
			public Object convert(Object value) {
				storeDataTypeCurrentUiValue(DEFAULT_VALUE_KEY, value.toString());
				return super.convert(value);
			}
		 };
		 targetToModelUpdateDefaultValueStrategy.setConverter(createStringToDefaultValueConverter());
		 targetToModelUpdateDefaultValueStrategy.setBeforeSetValidator(createDefaultValueValidator());
		 // Kept in a field so subclasses can reach the binding through getDefaultValueBinding.
		 defaultValueBinding = bindingContext.bindValue(observeTextTxDefaultValueObserveWidget, defaultValueCurrentColumnObserveValue, targetToModelUpdateDefaultValueStrategy, new UpdateValueStrategy().setConverter(new DefaultValueToStringConverter()));
		 IObservableValue<?> observeTextTxCommentObserveWidget = WidgetProperties.text(SWT.Modify).observe(txComment);
		 IObservableValue<?> commentCurrentColumnObserveValue = PojoProperties.value("comment").observe(column);
		 bindingContext.bindValue(observeTextTxCommentObserveWidget, commentCurrentColumnObserveValue, null, null);

		 
		 IObservableValue<?> observeEnabledTxSizeObserveWidget = WidgetProperties.enabled().observe(txSize);
		 UpdateValueStrategy strategy4 = new UpdateValueStrategy();
		 strategy4.setConverter(dataTypeToSizeEnabledConverter);
		 // Size and scale enabled states follow the selected type in one direction only.
		 bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, observeEnabledTxSizeObserveWidget, strategy4, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		 IObservableValue<?> observeEnabledTxScaleObserveWidget = WidgetProperties.enabled().observe(txScale); 
		 UpdateValueStrategy strategy31 = new UpdateValueStrategy();
		 strategy31.setConverter(dataTypeToScaleEnabledConverter);
		 bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, observeEnabledTxScaleObserveWidget, strategy31, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		 dataTypeCurrentColumnObserveValue = PojoProperties.value("dataType").observe(column);
		 // The type name is checked by DataTypeValueValidator after conversion and before the
		 // model's dataType is set.
		 bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, dataTypeCurrentColumnObserveValue, new UpdateValueStrategy().setAfterConvertValidator(new DataTypeValueValidator()), null);
		 
		 IObservableValue<?> textTxSizeObserveValue = PojoProperties.value("text").observe(txSize);
		 UpdateValueStrategy strategy11 = new UpdateValueStrategy();
		 strategy11.setConverter(dataTypeToDefaultSizeConverter);
		 // Picking a type writes that type's default size and scale text into the fields; through
		 // their text bindings this then updates the model.
		 bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, textTxSizeObserveValue, strategy11, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		 IObservableValue<?> textTxScaleObserveValue = PojoProperties.value("text").observe(txScale);
		 UpdateValueStrategy strategy21 = new UpdateValueStrategy();
		 strategy21.setConverter(dataTypeToDefaultScaleConverter);
		 bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, textTxScaleObserveValue, strategy21, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		 
		 IObservableValue<?> notNullEnabledObservable = WidgetProperties.enabled().observe(chIsInNotNullConstraint);
		 UpdateValueStrategy notNullEnabledObservableStrategy = new UpdateValueStrategy();
		 notNullEnabledObservableStrategy.setConverter(dataTypeToNotNullEnabledConverter);
		 // Model-to-target only: each change of the column's dataType recomputes whether the
		 // not-null checkbox is enabled.
		 bindingContext.bindValue(notNullEnabledObservable, dataTypeCurrentColumnObserveValue, 
				 new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), notNullEnabledObservableStrategy);
		 
		 IObservableValue<?> notNullSelectedObservable = WidgetProperties.selection().observe(chIsInNotNullConstraint);
		 UpdateValueStrategy notNullSelectedObservableStrategy = new UpdateValueStrategy(); 
		 // Not-null selection is recomputed from the model's dataType through
		 // NegateEnabledNotNullConverter, which takes the column and the not-null converter.
		 notNullSelectedObservableStrategy.setConverter(new NegateEnabledNotNullConverter(column, dataTypeToNotNullEnabledConverter));
		 bindingContext.bindValue(notNullSelectedObservable, dataTypeCurrentColumnObserveValue,
				 new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), notNullSelectedObservableStrategy);
		 
		 IObservableValue<?> defaultValueEnabledObservable = WidgetProperties.enabled().observe(txDefaultValue.getTextWidget()); 
		 UpdateValueStrategy defaultValueEnabledObservableStrategy = new UpdateValueStrategy();
		 // The default-value text widget's enabled state uses the same converter that drives the
		 // not-null checkbox's enabled state.
		 defaultValueEnabledObservableStrategy.setConverter(dataTypeToNotNullEnabledConverter);
		 bindingContext.bindValue(defaultValueEnabledObservable, dataTypeCurrentColumnObserveValue, 
				 new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), defaultValueEnabledObservableStrategy);
		 
		 IObservableValue<?> pkEnbaledObservable = WidgetProperties.enabled().observe(chIsInPkConstraint); 
		 UpdateValueStrategy pkEnbaledObservableStrategy = new UpdateValueStrategy();
		 // The PK checkbox is enabled only for types that carry the UniqueDataType extension.
		 pkEnbaledObservableStrategy.setConverter(new DataTypeSupportsPkConverter());
		 bindingContext.bindValue(pkEnbaledObservable, dataTypeCurrentColumnObserveValue, 
				 new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), pkEnbaledObservableStrategy);
		 
		 UpdateValueStrategy pkSelectionObservableStrategy = new UpdateValueStrategy();
		 // PkEnabledConverter clears PK selection for types without the extension and keeps the
		 // column's current PK flag otherwise.
		 pkSelectionObservableStrategy.setConverter(new PkEnabledConverter());
		 bindingContext.bindValue(observeSelectionChIsInPkConstraintObserveWidget, dataTypeCurrentColumnObserveValue, 
				 new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), pkSelectionObservableStrategy);

		 UpdateValueStrategy dataTypeNotNullStrategy = new UpdateValueStrategy(); 
		 dataTypeNotNullStrategy.setConverter(new NegateEnabledNotNullConverter(column, dataTypeToNotNullEnabledConverter));
		 // The type combo also writes the model's not-null flag directly.
		 bindingContext.bindValue(observeSelectionCbDataTypeObserveWidget, isInNotNullConstraintCurrentColumnObserveValue, 
				 dataTypeNotNullStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
		 
	 }

	/**
	 * Reads from the section named after the current combo text; a type with nothing stored gives
	 * an empty string.
	 */
	protected String loadDataTypeLastUiValue(String key) {
		return getStoredSettings(cbDataType.getText(), key);
	}
	
	/**
	 * Empty or unparseable text gives null; for example "12" becomes 12 and "1x" becomes null.
	 */
	private Long parseLong(String text) {
		try {
			return Str.isEmpty(text) ? null : Long.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Only the size/scale-focus mode redirects focus: size if enabled, else scale if enabled, else
	 * the normal composite focus.
	 */
	@Override
	public boolean setFocus() {
		if (mode == ColumnPropertiesUiMode.EDIT_DATA_TYPE_WITH_SIZE_SCALE_FOCUS) {
			if (txSize.isEnabled()) {
				return txSize.setFocus();
			} else if (txScale.isEnabled()) {
				return txScale.setFocus();
			} 
		}
		return super.setFocus();
	}
	
	/**
	 * PK checkbox state saved when autoincrement forces the PK flag on; restored when
	 * autoincrement is cleared.
	 */
	private boolean isPkState = false;
	
	/**
	 * When not-null editing is allowed, checking PK saves the not-null flag, forces it true and
	 * disables the checkbox; unchecking restores the saved flag and re-enables it. For example,
	 * not-null false, check PK gives true, uncheck PK gives false again.
	 */
	private void setupPrimaryKeyUserInterface(boolean isPrimaryKeyChecked) {
		if (isNotNullEditingAllowed()) {
			if (isPrimaryKeyChecked) {
				isNullLastState = column.getIsInNotNullConstraint();
			}
			column.setIsInNotNullConstraint(isPrimaryKeyChecked ? true : isNullLastState);
			chIsInNotNullConstraint.setEnabled(! isPrimaryKeyChecked);
		}
	}
	
	/**
	 * False before init has created the converter and for types whose not-null parameter is
	 * disabled.
	 */
	private boolean isNotNullEditingAllowed() {
		if (dataTypeToNotNullEnabledConverter != null && dataTypeToNotNullEnabledConverter.isParameterEnabled(column.getDbDataType())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Input is the autoincrement selection; for example, autoincrement off with PK unchecked
	 * enables not-null, and the same with PK checked disables it.
	 */
	class EnableNotNullConstraintStrategy extends UpdateValueStrategy {
		@Override
		public Object convert(Object value) {
			if (isNotNullEditingAllowed()) {
				return super.convert(!((Boolean)value).booleanValue() && ! chIsInPkConstraint.getSelection() ? Boolean.TRUE : Boolean.FALSE);
			} else {
				return Boolean.FALSE;
			}
		}
	}

	/**
	 * Inverts the autoincrement selection to give the PK checkbox's enabled state.
	 */
	class EnablePkStrategy extends UpdateValueStrategy {
		@Override
		public Object convert(Object value) {
			return super.convert(((Boolean)value).booleanValue() ? Boolean.FALSE : Boolean.TRUE);
		}
	}

	/**
	 * On true, saves the not-null checkbox selection before returning true; on false, returns the
	 * saved selection.
	 */
	class NotNullConstraintSelectionStrategy extends UpdateValueStrategy {
		@Override
		public Object convert(Object value) {
			final boolean val = (Boolean)value;
			
			if (val) {
				isNullLastState = chIsInNotNullConstraint.getSelection();
			}
			
			return val ? Boolean.TRUE : Boolean.valueOf(isNullLastState);
		}
	}
	
	/**
	 * Same save-and-restore scheme as the not-null strategy, using isPkState and the PK checkbox.
	 */
	class PkSelectionStrategy extends UpdateValueStrategy {
		@Override
		public Object convert(Object value) {
			final boolean val = (Boolean)value;
			
			if (val) {
				isPkState = chIsInPkConstraint.getSelection();
			}
			
			return val ? Boolean.TRUE : Boolean.valueOf(isPkState);
		}
	}
	
	/**
	 * Resolves the type name through the column's connector with the second getType argument false
	 * and reports whether the type has the UniqueDataType extension.
	 */
	class DataTypeSupportsPkConverter extends Converter {
		
		DataTypeSupportsPkConverter() {
			super(String.class, Boolean.class);
		}

		@Override
		public Object convert(Object fromObject) {
			final IDataTypeHelper dataTypeHelper = column.getConnector().getDataTypeHelper();
			DbDataType dataType = dataTypeHelper.getType(fromObject.toString(), false);
			return dataType.containsExtension(UniqueDataType.class);
		}
	}
	
	/**
	 * When the type lacks the extension it also runs setupPrimaryKeyUserInterface(false),
	 * restoring the saved not-null flag, so this conversion changes state.
	 */
	class PkEnabledConverter extends DataTypeSupportsPkConverter {
		@Override
		public Object convert(Object fromObject) {
			Boolean res = (Boolean)super.convert(fromObject);
			
			if ( ! res) {
				res = Boolean.FALSE;
				setupPrimaryKeyUserInterface(false);
			} else {
				res = column.getIsInPkConstraint();
			}
			
			return res;
		}
	}
	
	/**
	 * Writes value.toString() under the key in the section named after the current combo text,
	 * creating the section if needed.
	 */
	protected void storeDataTypeCurrentUiValue(String key, Object value) {
		getSection(dialogSettings, cbDataType.getText()).put(key, value.toString());
	}
	
	public Combo getCbDataType() {
		return cbDataType;
	}
	
	/**
	 * Setting exclude removes the controls from grid layout as well as hiding them; the parent is
	 * not laid out again here.
	 */
	protected void toggleScaleVisibility(boolean visible) {
		((GridData) laScale.getLayoutData()).exclude=!visible;
		laScale.setVisible(visible);
		((GridData) txScale.getLayoutData()).exclude=!visible;
		txScale.setVisible(visible);
	}
	
	/**
	 * Same as toggleScaleVisibility for the size label and field; because both fields share one
	 * GridData, the exclude flag affects scale as well.
	 */
	protected void toggleSizeVisibility(boolean visible) {
		((GridData) laSize.getLayoutData()).exclude = !visible; 
		laSize.setVisible(visible);
		((GridData) txSize.getLayoutData()).exclude = !visible;
		txSize.setVisible(visible);
	}
	
	/**
	 * Setting the text fires the field's Modify event, so the default-value binding converts the
	 * reloaded text and stores it again for the current type.
	 */
	private class UpdateDefValueListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			txDefaultValue.getTextWidget().setText(loadDataTypeLastUiValue(DEFAULT_VALUE_KEY));
			updateItems();
		}
	}
	
	/**
	 * An empty combo text skips everything; otherwise the type is resolved with the second getType
	 * argument true, and the labels, metadata and enabled states are updated.
	 */
	protected void updateItems() {
		if (cbDataType.getText().isEmpty()) {
			return;	
		}

		final IDataTypeHelper dataTypeHelper = column.getConnector().getDataTypeHelper();
		DbDataType dataType = dataTypeHelper.getType(cbDataType.getText(), true);
		
		DataTypeScaleTitleProvider scaleTitleProvider = createDataTypeScaleTitleProvider(dataType);
		DataTypeSizeTitleProvider sizeTitleProvider = createDataTypeSizeTitleProvider(dataType);
		
		if (laScale != null) {
			// String.valueOf means a null title shows as "null:"; a title "X" shows as "X:".
			laScale.setText(new StringBuilder(String.valueOf(scaleTitleProvider.getScaleTitle())).append(":").toString());
			laScale.getParent().layout();
		}
		if (laSize != null) {
			laSize.setText(new StringBuilder(String.valueOf(sizeTitleProvider.getSizeTitle())).append(":").toString());
			laSize.getParent().layout();
		}
		
		// A disabled field contributes null whatever its text, so for example size text "10" gives
		// 10 only while the size field is enabled.
		final Long scale = txScale.isEnabled() ? parseLong(txScale.getText()) : null;
		final Long size = txSize.isEnabled() ? parseLong(txSize.getText()) : null;
		
		DisplayNameVisitor dataTypeDisplayNameVisitor = new DisplayNameVisitor();		
		dataType.accept(dataTypeDisplayNameVisitor);
		
		// The column's metadata object is changed in place and then handed to the default-value
		// field as both its dataset-column and type metadata.
		final DbColumnMetaData columnMetadata = column.getMetaData(); 
		columnMetadata.setDataTypeScale(scale);
		columnMetadata.setDataTypeSize(size);
		
		txDefaultValue.setDatasetColumn(new DatasetColumn(txName.getText(), dataType.getJavaSqlTypesCode(), columnMetadata, false, dataTypeDisplayNameVisitor.get()));
		txDefaultValue.setDataTypeMetaData(columnMetadata);
		txDefaultValue.setDataType(dataType);
		
		// Autoincrement and PK checks below can only turn these controls off again, never back on.
		txDefaultValue.setEnabled(isNotNullEditingAllowed() && dataType.hasDefaultValue());
		
		if (column.getIsAutoIncrement()) {
			chIsInNotNullConstraint.setEnabled(false);
			chIsInPkConstraint.setEnabled(false);
			txDefaultValue.setEnabled(false);
		}
		if (column.getIsInPkConstraint()) {
			chIsInNotNullConstraint.setEnabled(false);
		}
	}

}
