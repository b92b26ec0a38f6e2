/*
 * Builds the MySQL wizard page where the user names a new index and sets its schema, type,
 * uniqueness, optional block size and comment. createControl first creates a WMySqlIndex for the
 * table being indexed and stores it as the wizard's new object. It then lays out three panels
 * separated by horizontal rules. Only after that does it bind each widget to a property of that
 * index through the page's binding context. The index object is the shared state, read back
 * through wizardStructure, so widget edits land there and not in page fields. A preselected column
 * starts in the index's selected columns and also supplies the suggested index name.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardPage_IndexAttributes;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndex;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class MySqlNewIndexWizardPage_IndexAttributes extends NewIndexWizardPage_IndexAttributes {
	private ComboViewer indexTypeComboViewer;
	private Button uniqueCheckBox;
	private Button blockSizeCheckBox;
	private Spinner blockSizeSpinner;
	private Text commentText;
	
	// index name is validated after conversion
	private final UpdateValueStrategy indexNameStrategy = new UpdateValueStrategy();
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// Runs before the panels and the bindings, because every binding below observes the
		// WMySqlIndex this call installs as the new object.
		initWizardStructure();
		
		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayout(LayoutFactory.createGridLayout(1, 10, 0, 5, 5));
		setControl(mainComposite);
		
		createUpperPanel(mainComposite);
		
		Label separator = new Label(mainComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
		
		createMiddlePanel(mainComposite);
		
		separator = new Label(mainComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
		
		createLowerPanel(mainComposite);
		
		// Bindings need every widget to exist first. WizardPageSupport then mirrors binding
		// validation status, such as a rejected index name, into the page's message and completion
		// state.
		initDataBindings();
		WizardPageSupport.create(this, getBindingContext());
		
		IMySqlColumn preSelectedColumn = (IMySqlColumn) ((NewIndexWizardStructure) wizardStructure).getPreSelectedColumn();
		// The name is set after the bindings exist, so its Modify event carries the suggested name
		// into the index and through the name validator. For a column displayed as CUSTOMER_ID the
		// name becomes IX_CUSTOMER_ID.
		if (preSelectedColumn != null) {
			indexNameText.setText(new StringBuilder("IX_").append(DboNameFactory.createDisplayName(preSelectedColumn)).toString());
		}
	}
	
	/**
	 * Wires each widget to the matching WIndex or WMySqlIndex bean property with two-way value
	 * bindings and returns the page's shared context. Each combo gets its input before its binding
	 * and its initial selection after it, so that selection is pushed into the index.
	 */
	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		
		schemaComboViewer.setContentProvider(ArrayContentProvider.getInstance());
		schemaComboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return DboNameFactory.createDisplayName((IMySqlDatabase) element);
			}
		});
		schemaComboViewer.setComparator(new ViewerComparator());
		schemaComboViewer.setInput(getIndex().getAvailableSchemas());
		// The schema is fixed to the table's parent database, so the combo only shows it and
		// cannot be changed.
		schemaComboViewer.getCombo().setEnabled(false);
		
		IObservableValue schemaComboObservable = ViewerProperties.singleSelection().observe(schemaComboViewer);
		IObservableValue schemaObservable = BeanProperties.value(WIndex.PROPERTY_SCHEMA).observe(getIndex());
		bindingContext.bindValue(schemaComboObservable, schemaObservable, null, null);
		// Selecting after binding writes the table's parent database into the index's schema
		// property.
		schemaComboViewer.setSelection(new StructuredSelection((getIndex().getTable().getParent())));
		
		IConnector connector = getWizardStructure().getConnector();
		IObjectNameValidator validator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.INDEX);
		// The model definition is passed as a supplier, so it is built from the wizard's target
		// object when the wrapper asks for it rather than here.
		WizardValidatorPreloadingWrapper validatorName = new WizardValidatorPreloadingWrapper(validator, () ->
				ModelDefinitionFactory.create(((NewIndexWizardStructure) getWizardStructure()).getDbo()), connector, getContainer());

		// Only the text-to-model direction uses this strategy, so a typed name that fails the
		// validator is not written into the index.
		indexNameStrategy.setAfterConvertValidator(validatorName);
		IObservableValue indexNameTextObservable = WidgetProperties.text(SWT.Modify).observe(indexNameText);
		IObservableValue indexNameObservable = BeanProperties.value(WIndex.PROPERTY_INDEX_NAME).observe(getIndex());
		bindingContext.bindValue(indexNameTextObservable, indexNameObservable, indexNameStrategy, null);
		
		indexTypeComboViewer.setContentProvider(ArrayContentProvider.getInstance());
		indexTypeComboViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((MySqlIndexTypeEnum) element).getLabel();
			}
		});
		// The choices are the ones setTable derived from the table's engine.
		indexTypeComboViewer.setInput(getIndex().getAvailableIndexTypes());
		
		IObservableValue indexTypeComboObservable = ViewerProperties.singleSelection().observe(indexTypeComboViewer);
		IObservableValue indexTypeObservable = BeanProperties.value(WMySqlIndex.PROPERTY_INDEX_TYPE).observe(getIndex());
		bindingContext.bindValue(indexTypeComboObservable, indexTypeObservable, null, null);
		// DEFAULT is always in that list, so selecting it after the binding gives the index a
		// non-null type from the start.
		indexTypeComboViewer.setSelection(new StructuredSelection(MySqlIndexTypeEnum.DEFAULT));
	
		IObservableValue uniqueCheckboxObservable = WidgetProperties.selection().observe(uniqueCheckBox);
		IObservableValue uniqueObservable = BeanProperties.value(WMySqlIndex.PROPERTY_UNIQUE).observe(getIndex());
		bindingContext.bindValue(uniqueCheckboxObservable, uniqueObservable, null, null);
		
		IObservableValue blockSizeBasedCheckboxObservable = WidgetProperties.selection().observe(blockSizeCheckBox);
		IObservableValue blockSizeBasedObservable = BeanProperties.value(WMySqlIndex.PROPERTY_BLOCK_SIZE_BASED).observe(getIndex());
		bindingContext.bindValue(blockSizeBasedCheckboxObservable, blockSizeBasedObservable, null, null);

		// The spinner value is bound whatever the Block Size checkbox says, so blockSize keeps its
		// value (0 at first) even while blockSizeBased is false.
		IObservableValue blockSizeSpinnerObservable = WidgetProperties.selection().observe(blockSizeSpinner);
		IObservableValue blockSizeObservable = BeanProperties.value(WMySqlIndex.PROPERTY_BLOCK_SIZE).observe(getIndex());
		bindingContext.bindValue(blockSizeSpinnerObservable, blockSizeObservable, null, null);

		IObservableValue commentTextObservable = WidgetProperties.text(SWT.Modify).observe(commentText);
		IObservableValue commentObservable = BeanProperties.value(WMySqlIndex.PROPERTY_COMMENT).observe(getIndex());
		bindingContext.bindValue(commentTextObservable, commentObservable, null, null);
		
		return bindingContext;
	}
	
	/**
	 * Creates the index model, makes it the wizard's new object and loads defaults. It then fills
	 * the model from the table being indexed: owner name, the table itself (which also picks the
	 * offered index types), the schema list, and the table's columns as the pool to choose from.
	 */
	private void initWizardStructure() {
		WMySqlIndex index = new WMySqlIndex();
		wizardStructure.setNewObject(index);
		wizardStructure.loadDefaults();
		
		IMySqlTable table = (IMySqlTable) ((NewIndexWizardStructure) wizardStructure).getDbo();
		// getNewObject now returns this same index, so the owner name comes from the object just
		// stored.
		index.setDboOwnerName(wizardStructure.getNewObject().getScopeName());
		index.setTable(table);
		index.useAvailableSchemas(wizardStructure.getDatabaseModelSchemas().getModels());
		index.useAvailableColumns(table.getDetail().getColumns().getModels());
		
		IMySqlColumn preSelectedColumn = (IMySqlColumn) ((NewIndexWizardStructure) wizardStructure).getPreSelectedColumn();
		// A preselected column moves from the available pool into the selected list, ascending
		// with length 0, so it is no longer offered as available.
		if (preSelectedColumn != null) {
			index.getSelectedColumnsObservable().add(new WMySqlIndexColumn(preSelectedColumn, true, 0));
			index.getAvailableColumnsObservable().remove(preSelectedColumn);
		}
	}
	
	private void createUpperPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		composite.setLayout(LayoutFactory.createGridLayout(2, 4, 20, 0, 0));
		
		createLabel(composite, "Index Schema:", 0);
		// READ_ONLY limits the combo to the listed schemas; no schema name can be typed in.
		schemaComboViewer = new ComboViewer(composite, SWT.READ_ONLY);
		schemaComboViewer.getCombo().setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
		
		createLabel(composite, "Index Name:", 0);
		indexNameText = new Text(composite, SWT.BORDER);
		indexNameText.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		indexNameText.setFocus();
		
		createLabel(composite, "Index Type:", 0);
		indexTypeComboViewer = new ComboViewer(composite, SWT.READ_ONLY);
		indexTypeComboViewer.getCombo().setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false, 1, 1));
	}
	
	private void createMiddlePanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false, 1, 1));
		composite.setLayout(LayoutFactory.createGridLayout(1, 4, 0, 96, 0));
		
		uniqueCheckBox = createCheckBox(composite, "Unique", SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		blockSizeCheckBox = createCheckBox(composite, "Block Size", SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// The listener toggles the spinner instead of reading the checkbox. The two stay in step
		// because the spinner starts disabled and the box starts unchecked.
		blockSizeCheckBox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				blockSizeCheckBoxChecked();
			}
		});
		
		blockSizeSpinner = new Spinner(composite, SWT.BORDER);
		blockSizeSpinner.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
		blockSizeSpinner.setMinimum(0);
		// The upper bound 999999999 has nine digits, matching the text limit on the next line.
		blockSizeSpinner.setMaximum(999999999);
		blockSizeSpinner.setTextLimit(9);
		blockSizeSpinner.setSelection(0);
		blockSizeSpinner.setIncrement(1);
		blockSizeSpinner.setPageIncrement(10);
		// Disabled to match the initially unchecked Block Size box.
		blockSizeSpinner.setEnabled(false);
	}
	
	private void createLowerPanel(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		composite.setLayout(LayoutFactory.createGridLayout(2, 4, 38, 0, 0));
		
		Label label = new Label(composite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
		label.setText("Comment:");
		
		commentText = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP);
		GridData gridData = new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1);
		// The comment field is a fixed 150 pixels high; longer text wraps and scrolls vertically.
		gridData.heightHint = 150;
		commentText.setLayoutData(gridData);
	}

	/**
	 * Flips the spinner's enabled state on each selection event from the Block Size box.
	 */
	private void blockSizeCheckBoxChecked() {
		blockSizeSpinner.setEnabled(!blockSizeSpinner.isEnabled());
	}

	/**
	 * The cast is valid once initWizardStructure has stored a WMySqlIndex as the new object.
	 */
	private WMySqlIndex getIndex() {
		return (WMySqlIndex) wizardStructure.getNewObject();
	}
}
