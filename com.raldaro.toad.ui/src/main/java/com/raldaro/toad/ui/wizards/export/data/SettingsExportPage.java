/*
 * Provides the wizard page where the user sets CSV or SQL export options and sees a live preview
 * of the exported data. createControl builds the CSV group, SQL group, separator and preview
 * widgets, then initDataBindings ties each widget to a property of the job's converter property or
 * of its first convertable object. Every value written to the model from a widget calls
 * setPreviewTextAsync. That method shows a placeholder text and passes PreviewBackgroundRunnable
 * to schedule; the runnable fetches job.getPreview and posts the text back through the UI
 * synchronizer. getControl decides on each call which settings group and which preview widget are
 * visible, based on the job's export type.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.converter.ConversionTargetType;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.ISqlConverterProperty.SqlSetting;
import com.raldaro.toad.ui.converter.SourceType;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.jobs.IDataConverterJob;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.data.MapContentProvider;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.util.string.Str;

import java.util.LinkedHashMap;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class SettingsExportPage extends CommonWizardPage implements IDataBindingValidationProvider {
	
	/**
	 * Inserted into the page title by getControl: "CSV Settings" for TO_CSV export, "SQL Settings"
	 * for any other type.
	 */
	private static final String SQL = "SQL"; //$NON-NLS-1$
	private static final String CSV = "CSV"; //$NON-NLS-1$

	private Group settingsSqlGroup;
	private ITeeSourceViewer sqlSourceViewer;
	private Text csvSourceViewer;
		
	protected Group settingsCsvGroup;
	/**
	 * Index 0 is the field delimiter, 1 the text delimiter and 2 the escape character;
	 * initDataBindings binds each index to its own model property, so the order must stay.
	 */
	protected ComboViewer[] cv;
	protected Button btnFK;
	protected Button btnTrigger;
	protected Button numberInQuot;
	protected Button skipHeader;
	
	private Text txTableName;
	private DataBindingContext bindingContext;
	private Text txSchemaName;
	private ComboViewer schemaCombo;
	private ComboViewer tableCombo;
		
	/**
	 * One runnable instance serves every preview request on this page.
	 */
	private final PreviewBackgroundRunnable previewBackgroundRunnable = new PreviewBackgroundRunnable();
	
	private final class CharValidator extends ValidatorObjectFieldValue<String> {

		@Override
		protected IStatus getValidatorStatus(String value) {
			// Str.isEmpty is checked first, so the length test below runs only on non-empty text:
			// "" fails here, "ab" fails below, ";" passes.
			if (Str.isEmpty(value)) {
				return ValidationStatus.error("Incorrect character value.");
			}
			
			// Because this runs after conversion, a delimiter entry of "tab" has already become
			// "\t" and passes as one character.
			if (value.length() > 1) {
				return ValidationStatus.error("Inserted value must be one character.");
			}
			
			return Status.OK_STATUS;
		}
	}
	
	/**
	 * Writes the value to the model first, then refreshes the preview, and returns the write
	 * status unchanged so the binding still reports a failed write.
	 */
	private class UpdateCharValueStrategy extends UpdateValueStrategy {
		@Override
		protected IStatus doSet(IObservableValue observableValue, Object value) {
			IStatus status = super.doSet(observableValue, value);
			setPreviewTextAsync();
			
			return status;
		}
	}

	private class UpdateDelimiterValueStrategy extends UpdateCharValueStrategy {
		@Override
		public Object convert(Object value) {
			// Maps the shown key to the character to store, for example "tab" to "\t"; text that
			// is not a key, such as a typed "#", passes through as is.
			String character = getDelimiters().get(value);
			
			return super.convert(character != null ? character : value);
		}
	}
	
	private class SchemaNameValidator implements IValidator{
		@Override
		public IStatus validate(Object value) {			
			// The schema field is only checked while it is both enabled and visible, so a disabled
			// or hidden field never blocks the page.
			if(txSchemaName.isEnabled() && txSchemaName.isVisible()){
				if(value != null && !value.toString().trim().isEmpty()){
					return ValidationStatus.ok();					
				} else {
					return ValidationStatus.error("Schema cannot be empty.");
				}
			}
			
			return ValidationStatus.ok();
		}
	}

	public SettingsExportPage(IDataConverterJob job) {
		super("Export Data", job);
	}

	@Override
	public void createControl(final Composite composite) {
		// The inner composite, not the wizard's container, becomes the page control, and it stacks
		// children in one column.
		Composite parent = new Composite(composite, SWT.NONE);

		setControl(parent);
		
		parent.setLayout(new GridLayout(1, false));
		
		// Call order sets the top-to-bottom order of the sections in the one-column layout.
		createCsvSettingsGroup(parent);
		createSqlSettingsGroup(parent);
		createSeparator(parent);
		createPreviewGroup(parent);
		
		// initDataBindings observes the widgets made above, so it must run after them;
		// WizardPageSupport then reflects the binding context's validation status on the page.
		WizardPageSupport.create(this, initDataBindings());
	}
	
	protected void createCsvSettingsGroup(Composite parent) {
		settingsCsvGroup = createGroup(parent, "CSV Format Settings");
		
		Composite composite = new Composite(settingsCsvGroup, SWT.DROP_DOWN);
		
		GridLayoutFactory.fillDefaults().numColumns(2).generateLayout(composite);
		
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
		// Caps the preferred width of the delimiter grid at 250 pixels.
		gd.widthHint = 250;
		composite.setLayoutData(gd);

		cv = new ComboViewer[3];

		createLabel(composite, "&Field Delimiter: ");		
		
		cv[0] = createComboViewer(composite, SWT.BORDER);
		cv[0].setContentProvider(new MapContentProvider());
		// The combo lists the entries of getDelimiters; UpdateDelimiterValueStrategy later turns
		// the chosen key into the stored character.
		cv[0].setInput(getDelimiters());

		createLabel(composite, "&Text Delimiter: ");
		
		cv[1] = createComboViewer(composite, SWT.BORDER);
		cv[1].setInput(new String[] { "\"", "'", "`" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The one-character limit on typed text matches what CharValidator accepts.
		cv[1].getCombo().setTextLimit(1);
				
		createLabel(composite, "&Escape Character: ");
		
		cv[2] = createComboViewer(composite, SWT.BORDER);
		cv[2].setInput(new String[] { "\"", "\\" }); //$NON-NLS-1$ //$NON-NLS-2$
		cv[2].getCombo().setTextLimit(1);
				
		skipHeader = createCheck(settingsCsvGroup, "Include Column &Headers");
		numberInQuot = createCheck(settingsCsvGroup, "Numbers in &Quotations");
	}
	
	private void createPreviewGroup(Composite parent) {
		createLabel(parent, "Data Format Preview");
		
		GridData csvGd = new GridData(SWT.FILL, SWT.FILL, true, true);
		csvSourceViewer = new Text(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);	
		csvSourceViewer.setLayoutData(csvGd);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Both preview widgets always exist; getControl hides the one that does not match the
		// export type.
		sqlSourceViewer = UIRegistry.createSourceViewer(parent, job.getConverterProperty().getConnector(), true, false, false);
		sqlSourceViewer.getControl().setLayoutData(gd);
	}
	
	private void createSqlSettingsGroup(Composite parent) {
		settingsSqlGroup = createGroup(parent, "SQL Settings");
		
		Composite nameComposite = new Composite(settingsSqlGroup, SWT.FLAT);
		nameComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		
 		GridData nameLayoutData = GridDataFactory.fillDefaults().grab(true, true).create();
		nameComposite.setLayoutData(nameLayoutData);
		
		createLabel(nameComposite, "Schema Name:"); //$NON-NLS-1$
		schemaCombo = new ComboViewer(nameComposite, SWT.READ_ONLY);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(schemaCombo.getControl());
		// Empty label fills the first grid column so the text field sits under the combo.
		createLabel(nameComposite, ""); //$NON-NLS-1$ - used empty space
		txSchemaName = new Text(nameComposite, SWT.BORDER);
		txSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		createLabel(nameComposite, "Table Name:"); //$NON-NLS-1$
		tableCombo = new ComboViewer(nameComposite, SWT.READ_ONLY);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(tableCombo.getControl());
		
		createLabel(nameComposite, ""); //$NON-NLS-1$ - used empty space
		txTableName = new Text(nameComposite, SWT.BORDER);
		txTableName.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		btnFK = createCheck(settingsSqlGroup, "Disable &Foreign Keys"); //$NON-NLS-1$
		btnTrigger = createCheck(settingsSqlGroup, "Disable &Triggers"); //$NON-NLS-1$
		GridData gd = new GridData();
		// An excluded GridData makes GridLayout skip the control when laying out; the two checks
		// get it only when the first object's dbo is not an ISqlTable.
		gd.exclude = true;
		
		// Reads the first convertable object; an empty list would throw here.
		IDbo dbo = job.getConverterProperty().getConvertableObjects().get(0).getDbo();
		if (!(dbo != null && dbo instanceof ISqlTable)) {
			btnFK.setLayoutData(gd);
			btnTrigger.setLayoutData(gd);
		}
		
		// With more than one object the name fields are taken out of the layout, since
		// initDataBindings binds the names only to the first object.
		if(job.getConverterProperty().getConvertableObjects().size() > 1) {
			nameLayoutData.exclude = true;
		}
	}

	protected ValidatorObjectFieldValue<String> getCharValidator() {
		return new CharValidator();
	}
	
	@Override
	public Control getControl() {
		// Recomputed on every call, so a change of export type on an earlier page updates the
		// title.
		setTitle(NLS.bind("{0} Settings", job.getExportType() == ConversionTargetType.TO_CSV ? CSV : SQL));
		
		boolean csv = job.getExportType() == ConversionTargetType.TO_CSV;
		// The SQL group shows only for non-CSV export and when isSettingsSqlGroupVisible allows
		// it; the CSV group shows only for CSV.
		setVisible(settingsSqlGroup, !csv && isSettingsSqlGroupVisible());
		setVisible(settingsCsvGroup, csv);
		// Re-layout after visibility changes so the remaining group takes the freed space.
		settingsCsvGroup.getParent().layout();
		
		setVisible(csvSourceViewer, csv);
		setVisible(sqlSourceViewer.getControl(), !csv);
		csvSourceViewer.getParent().layout();
		
		return super.getControl();
	}
	
	/**
	 * Returns true only for at most one convertable object whose source type is DATASET,
	 * DATASET_FULL or RESULTSET; for example two objects give false whatever the source type.
	 */
	private boolean isSettingsSqlGroupVisible() {
		IConverterProperty converterProperty = job.getConverterProperty();
		int convertedObjectsNum =  converterProperty.getConvertableObjects().size();
		if( convertedObjectsNum > 1) {
			return false;
		}
	
		SourceType sourceType = converterProperty.getSourceType();
		if(sourceType != SourceType.DATASET && sourceType != SourceType.DATASET_FULL && 
				sourceType != SourceType.RESULTSET) {
			return false;
		} 
		
		return true;
	}

	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
		// This page has no cell editors, so there is no cell validation provider to return.
		return null;
	}

	protected LinkedHashMap<String, String> getDelimiters() {
		// A new map on each call; insertion order sets the combo order, keys are shown to the user
		// and values are written to the model. Only "tab" has a key that differs from its value.
		LinkedHashMap<String, String> set = new LinkedHashMap<String, String>();
		set.put(";", ";"); //$NON-NLS-1$ //$NON-NLS-2$
		set.put(",", ","); //$NON-NLS-1$ //$NON-NLS-2$
		set.put(":", ":"); //$NON-NLS-1$ //$NON-NLS-2$
		set.put("|", "|"); //$NON-NLS-1$ //$NON-NLS-2$
		set.put("~", "~"); //$NON-NLS-1$ //$NON-NLS-2$
		set.put("tab", "\t"); //$NON-NLS-1$

		return set;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Refreshes the preview each time the page is shown, so it reflects settings changed on
		// other pages.
		if (visible) {
			setPreviewTextAsync();
		}
	}
	
	/**
	 * Strategy used for check boxes, name fields and setting combos: each model write is followed
	 * by a preview refresh, with the write status kept.
	 */
	private UpdateValueStrategy getPreviewUpdateValueStrategy(){
		return new UpdateValueStrategy() {
			@Override
			protected IStatus doSet(IObservableValue observableValue, Object value) {
				IStatus status = super.doSet(observableValue, value);
				setPreviewTextAsync();
				return status;
			}
		};
	}
	
	protected void setPreviewTextAsync() {
		// The placeholder appears at once and stays until the runnable posts the real preview.
		doSetPreviewText("Loading preview...");
		previewBackgroundRunnable.schedule(job.getConverterProperty().getConnector());
	}
	
	private void doSetPreviewText(String text) {
		// The target widget is chosen from the export type at the time of the call, both for the
		// placeholder and for the result the runnable posts.
		if (job.getExportType() == ConversionTargetType.TO_CSV) {
			csvSourceViewer.setText(text);
		} else {
			sqlSourceViewer.setText(text, job.getConverterProperty().getFormatResult());
		}
	}

	private class PreviewBackgroundRunnable extends PrioritizedRunnable {
		public PreviewBackgroundRunnable() {
			super("Loading preview...", Priority.NORMAL);
		}
		
		public void run() {
			// The preview is captured in a final local for the lambda; the widget update goes
			// through asyncExec because SWT widgets may only be touched on the UI thread.
			final String preview = job.getPreview();
			E4Services.getUISynchronize().asyncExec(() -> doSetPreviewText(preview));
		}
	}
	
	@Override
	public IObservableList getValidationStatusProviders() {
		return bindingContext.getValidationStatusProviders();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected DataBindingContext initDataBindings() {
		// Kept in a field because getValidationStatusProviders reads it; calling that method
		// before createControl would hit a null field.
		bindingContext = new DataBindingContext();
		
		// Passing null as the model-to-target strategy below keeps the default update from the
		// model into the combo, so the current separator shows on open.
		IObservableValue separatorObserveWidget = WidgetProperties.text().observe(cv[0].getCombo());
		IObservableValue separatorObserveValue = PojoProperties.value("separator").observe(job.getConverterProperty()); //$NON-NLS-1$
		UpdateValueStrategy strategy1 = new UpdateDelimiterValueStrategy();
		ValidatorObjectFieldValue validator1 = getCharValidator();
		strategy1.setAfterConvertValidator(validator1);
		bindingContext.bindValue(separatorObserveWidget, separatorObserveValue, strategy1, null);

		IObservableValue quotecharObserveWidget = WidgetProperties.text().observe(cv[1].getCombo());
		IObservableValue quotecharObserveValue = PojoProperties.value("quotechar").observe(job.getConverterProperty()); //$NON-NLS-1$
		UpdateValueStrategy strategy2 = new UpdateCharValueStrategy();
		ValidatorObjectFieldValue validator2 = getCharValidator();
		strategy2.setAfterConvertValidator(validator2);
		bindingContext.bindValue(quotecharObserveWidget, quotecharObserveValue, strategy2, null);

		IObservableValue escapecharObserveWidget = WidgetProperties.text().observe(cv[2].getCombo());
		IObservableValue escapecharObserveValue = PojoProperties.value("escapechar").observe(job.getConverterProperty()); //$NON-NLS-1$
		UpdateValueStrategy strategy31 = new UpdateCharValueStrategy();
		ValidatorObjectFieldValue validator3 = getCharValidator();
		strategy31.setAfterConvertValidator(validator3);
		bindingContext.bindValue(escapecharObserveWidget, escapecharObserveValue, strategy31, null);
		
		IObservableValue skipHeadersObserveWidget = WidgetProperties.selection().observe(skipHeader);
		IObservableValue skipHeadersObserveValue = PojoProperties.value("skipHeader").observe(job.getConverterProperty()); //$NON-NLS-1$
		bindingContext.bindValue(skipHeadersObserveWidget, skipHeadersObserveValue, getPreviewUpdateValueStrategy(), null);
		
		IObservableValue numberInQuotObserveWidget = WidgetProperties.selection().observe(numberInQuot);
		IObservableValue numberInQuotObserveValue = PojoProperties.value("numberInQuot").observe(job.getConverterProperty()); //$NON-NLS-1$
		bindingContext.bindValue(numberInQuotObserveWidget, numberInQuotObserveValue, getPreviewUpdateValueStrategy(), null);
		
		IObservableValue disableFKObserveWidget = WidgetProperties.selection().observe(btnFK);
		IObservableValue disableFKObserveValue = PojoProperties.value("disableFK").observe(job.getConverterProperty());
		bindingContext.bindValue(disableFKObserveWidget, disableFKObserveValue, getPreviewUpdateValueStrategy(), null);
		
		IObservableValue disableTriggerObserveWidget = WidgetProperties.selection().observe(btnTrigger);
		IObservableValue disableTriggerObserveValue = PojoProperties.value("disableTrigger").observe(job.getConverterProperty());
		bindingContext.bindValue(disableTriggerObserveWidget, disableTriggerObserveValue, getPreviewUpdateValueStrategy(), null);
		
		// SWT.Modify updates the model, and so the preview, on every keystroke rather than on
		// focus loss.
		IObservableValue tableNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txTableName);
		IObservableValue tableNameObserveValue = PojoProperties.value("name").observe(job.getConverterProperty().getConvertableObjects().get(0)); //$NON-NLS-1$
		bindingContext.bindValue(tableNameObserveWidget, tableNameObserveValue, getPreviewUpdateValueStrategy(), null);

        IObservableValue schemaNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txSchemaName);
		IObservableValue schemaNameObserveValue = PojoProperties.value("scopeName").observe(job.getConverterProperty().getConvertableObjects().get(0)); //$NON-NLS-1$
		// The validator checks the widget value before conversion; the binding is kept so it can
		// be attached to schemaNotification further down.
		Binding schemaBinding = bindingContext.bindValue(schemaNameObserveWidget, schemaNameObserveValue, getPreviewUpdateValueStrategy().setAfterGetValidator(new SchemaNameValidator()), null);
		
		LabelProvider labelProvider =  new LabelProvider(){
				@Override
				public String getText(Object element) {
					// Labels for the setting values are passed through Str.initcap before display.
					return Str.initcap(super.getText(element), true);
				}
			};
		// The schema combo offers NONE, DEFAULT and CUSTOM, while the table combo further down
		// offers only DEFAULT and CUSTOM.
		IObservableList sqlSettingsList = DataBindingFactory.createList(new SqlSetting[] { SqlSetting.NONE, SqlSetting.DEFAULT, SqlSetting.CUSTOM });
		ViewerSupport.bind(schemaCombo, sqlSettingsList, new IValueProperty[] {});
		schemaCombo.setLabelProvider(labelProvider);
		// A default model-to-target strategy lets the model's current schemaNameSetting pick the
		// initial combo selection.
		bindingContext.bindValue(ViewersObservables.observeSingleSelection(schemaCombo), 
				PojoProperties.value("schemaNameSetting").observe(job.getConverterProperty()), 
				getPreviewUpdateValueStrategy(), 
				new UpdateValueStrategy());
		
		// Gives true only for CUSTOM, so a name text field is enabled only while CUSTOM is
		// selected in its combo.
		Converter converter = new Converter(SqlSetting.class, Boolean.class) {
			@Override
			public Object convert(Object fromObject) {
				return fromObject == SqlSetting.CUSTOM;
			}
		};
		
		UpdateValueStrategyNotification schemaNotification = new UpdateValueStrategyNotification();		
		// POLICY_NEVER means the field's enabled state never writes back to the combo; only the
		// combo selection, converted to a boolean, drives enablement.
		bindingContext.bindValue(
				WidgetProperties.enabled().observe(txSchemaName), 
				ViewerProperties.singleSelection().observe(schemaCombo),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), 
				schemaNotification.setConverter(converter));
		// SchemaNameValidator depends on whether txSchemaName is enabled, so the schema name
		// binding is attached to the strategy that changes that state.
		schemaNotification.addAssociatedBinding(schemaBinding);
		
		IObservableList sqlSettings = DataBindingFactory.createList(new SqlSetting[] { SqlSetting.DEFAULT, SqlSetting.CUSTOM });
		
		ViewerSupport.bind(tableCombo, sqlSettings, new IValueProperty[] {});
		tableCombo.setLabelProvider(labelProvider);
		
		UpdateValueStrategyNotification tableNotification = new UpdateValueStrategyNotification();
		// The table setting is bound like the schema setting; tableNotification gets its converter
		// only in the enablement binding below.
		bindingContext.bindValue(ViewersObservables.observeSingleSelection(tableCombo), 
				PojoProperties.value("tableNameSetting").observe(job.getConverterProperty()), 
				getPreviewUpdateValueStrategy(), 
				new UpdateValueStrategy());
		
		Binding tableBinding = bindingContext.bindValue(
				WidgetProperties.enabled().observe(txTableName), 
				ViewerProperties.singleSelection().observe(tableCombo),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), 
				tableNotification.setConverter(converter));
		// Unlike the schema case, the binding attached here is the enablement binding itself, not
		// the table name binding.
		tableNotification.addAssociatedBinding(tableBinding);

		return bindingContext;
	}
	
	@Override
	protected String getDefaultMessage() {
		// Message the page shows for its settings.
		return "Define detailed settings.";
	}
}
