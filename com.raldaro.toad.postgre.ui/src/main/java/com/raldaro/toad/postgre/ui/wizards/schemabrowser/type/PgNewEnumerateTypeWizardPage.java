/*
 * Lets the user build the ordered list of labels for a new enum type. A one-column table shows the
 * WPgTypeLabel items held by the new WPgType, with New, Edit, Remove, Up and Down buttons and
 * in-place editing of each name. createControl wires the pieces in a fixed order: first the data
 * bindings, so the table input exists before the item interaction takes it as its observable list;
 * then the shared refresh listener; then cell-edit validation. The button handlers and the moving
 * listener all act on that same observable list and share one refresh listener.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeLabel;
import com.raldaro.toad.postgre.ui.wizards.model.validators.PgTypeLabelCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.CollectionItemMovingListener;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PgNewEnumerateTypeWizardPage extends PgNewTypeKindWizardPage {

	/**
	 * Bean property read by the label-provider maps, written by the cell editor and observed for
	 * the code preview.
	 */
	private static final String NAME = "name";

	/**
	 * One refresh listener shared by the item interaction and the Up/Down moving listener; it has
	 * no page, viewer or validator until initViewerListeners runs in createControl.
	 */
	private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();

	/**
	 * Add, edit and remove behaviour for labels: new items are WPgTypeLabel, edits open
	 * PgTypeLabelProperties titled with this page's title, and removal is guarded by a
	 * confirmation dialog on the page's shell.
	 */
	private final PgTypeItemsUserInteraction attributesInteraction = (PgTypeItemsUserInteraction) new PgTypeItemsUserInteraction() {
		@Override
		protected WDbCommentedObject createItem() {
			return new WPgTypeLabel();
		}

		@Override
		protected NewDbObjectWizardPageDialog createPropertiesDialog() {
			return new PgTypeLabelProperties(PgNewEnumerateTypeWizardPage.this.getShell(), PgNewEnumerateTypeWizardPage.this.getTitle());
		}

		@Override
		protected Shell getParentShell() {
			return PgNewEnumerateTypeWizardPage.this.getShell();
		}

		@Override
		protected boolean isRemoveConfirmed() {
			return SheetMessageDialog.openConfirm(PgNewEnumerateTypeWizardPage.this.getShell(), "Remove Label", "Do you really want to remove selected labels?");
		}
	}.setViewInputChangeListener(listenerTableColumnsViewerRefresh);

	/**
	 * Validation for in-place label edits; it is seeded with the current labels in
	 * initializeCellEditing and also handed to the refresh listener.
	 */
	private final PgTypeLabelCellEditorValidationStatusProvider cellEditorValidationStatusProvider = new PgTypeLabelCellEditorValidationStatusProvider();

	/**
	 * Serves both Up and Down; the two buttons differ only in their IsElementMovingUp data flag.
	 */
	private final CollectionItemMovingListener parameterMovingListener = new CollectionItemMovingListener()
			.setViewerInputChangeListener(listenerTableColumnsViewerRefresh).setCollectionUserInteraction(attributesInteraction);

	/**
	 * The new type's label list, taken from the wizard structure when the control is created; it
	 * is null before that.
	 */
	private List<WPgTypeLabel> newLabels;
	private TableViewer tableViewer;
	private Table tblLabels;
	private TableViewerColumn tableViewerLabel;
	private TableColumn tblclmnName;
	private Button btnEdit;
	private Button btnRemove;
	private Button btnUp;
	private Button btnDown;
	private IObservableList<WPgTypeLabel> observableList;

	public PgNewEnumerateTypeWizardPage() {
		super("Create new Type");
		setTitle("Type");
		setDescription("Create a new enumerate type.");
	}

	@Override
	public void createControl(Composite composite) {
		wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
		newLabels = ((WPgType) wizardStructure.getNewObject()).getLabels();
		Composite mainComposite = new Composite(composite, SWT.NONE);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		mainComposite.setLayout(new GridLayout(2, false));
		setControl(mainComposite);

		LabelFactory.createLabel(mainComposite, "Labels:");
		// Empty filler cell so the table starts on the next row of the two-column grid, under the
		// caption.
		new Label(mainComposite, SWT.NONE);

		// There is no SWT.MULTI, so at most one row can be selected, and Edit and Remove act on
		// that single row.
		tableViewer = new TableViewer(mainComposite, SWT.BORDER | SWT.FULL_SELECTION);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableViewer.getControl());
		// Keeps the buttons' enabled state in step with the selection.
		tableViewer.addSelectionChangedListener(event -> updateButtonStatus());
		tblLabels = tableViewer.getTable();
		tblLabels.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Insert adds a label just as the New button does; other keys are ignored.
				switch (e.keyCode) {
					case SWT.INSERT:
						attributesInteraction.createSubItem();
						break;
				}
			}
		});
		tblLabels.setLinesVisible(true);
		tblLabels.setHeaderVisible(true);

		tableViewerLabel = new TableViewerColumn(tableViewer, SWT.NONE);
		tblclmnName = tableViewerLabel.getColumn();
		tblclmnName.setText("Label");
		tblclmnName.setWidth(200);

		ButtonsColumnComposite containerButtons = new ButtonsColumnComposite(mainComposite);
		containerButtons.addButton("New...", attributesInteraction::createSubItem);
		btnEdit = containerButtons.addButton("&Edit...", () -> {
			ISelection parametersSelection = tableViewer.getSelection();
			if (!parametersSelection.isEmpty()) {
				attributesInteraction.editSubItem(parametersSelection);
				// Refresh so that a name changed in the properties dialog shows in the table.
				tableViewer.refresh();
			}
		});
		btnRemove = containerButtons.addButton("Remove", () -> {
			ISelection parametersSelection = tableViewer.getSelection();
			if (!parametersSelection.isEmpty()) {
				// Only the first selected element is passed on.
				attributesInteraction.removeSubItem(((IStructuredSelection) parametersSelection).getFirstElement());
			}
		});
		containerButtons.addSpace();
		btnUp = containerButtons.addButton("&Up");
		btnUp.addSelectionListener(parameterMovingListener);
		// Both buttons share parameterMovingListener, so this flag is what tells the two
		// directions apart.
		btnUp.setData("IsElementMovingUp", true);
		btnDown = containerButtons.addButton("&Down");
		btnDown.addSelectionListener(parameterMovingListener);
		btnDown.setData("IsElementMovingUp", false);

		// Order matters here. initDataBindings sets the table input that the interaction receives
		// two lines below, and the buttons must already exist before updateButtonStatus sets their
		// starting state.
		initDataBindings();
		initViewerListeners();
		attributesInteraction.setDbTypeWizardStructure(getWizardStructure());
		attributesInteraction.setObservableList((IObservableList) tableViewer.getInput());
		initializeCellEditing();
		updateButtonStatus();
		// Runs last, so the page's messages and completion follow the validation status of every
		// binding and provider added above.
		WizardPageSupport.create(this, getBindingContext());
	}

	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
		return cellEditorValidationStatusProvider;
	}

	@Override
	protected String getPageTypeDisplayName() {
		// PgNewTypeKindWizardPage compares this display name with the new type's kind, so this
		// page holds up completion only for enum types.
		return TypType.ENUM.getDisplayName();
	}

	private DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		ObservableListContentProvider listTableContentProvider = new ObservableListContentProvider();
		// Name observables over the content provider's known elements, so a row gets a new label
		// when its label's name changes.
		IObservableMap[] observeMaps = PojoObservables.observeMaps(listTableContentProvider.getKnownElements(), WPgTypeLabel.class, new String[] { NAME });
		tableViewer.setLabelProvider(new LabelProvider(observeMaps));
		tableViewer.setContentProvider(listTableContentProvider);
		// This observable is the table input, and the interaction and the code preview both use
		// the same instance.
		observableList = DataBindingFactory.createList(newLabels);
		tableViewer.setInput(observableList);

		CellEditor cellEditor = new TextCellEditor(tableViewer.getTable());
		// The editor value is the TextCellEditor's text, observed on each SWT.Modify event.
		IValueProperty cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
		IBeanValueProperty valueProperty = PojoProperties.value(NAME);
		// In-place editing binds that text to the edited label's name through the page's binding
		// context.
		tableViewerLabel
				.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext, cellEditor, cellEditorProperty, valueProperty));

		return bindingContext;
	}

	@Override
	public List<IObservable> getCodePreviewObservableValues() {
		List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		// Adds the label list, so adding, removing or moving rows counts as a change, and the name
		// of each label, so renaming one does too.
		codePreviewObservableValues.addAll(
				CollectionUtil.arrayToList(new IObservableList[] { observableList, BeanProperties.value(NAME).observeDetail(observableList) }));
		return codePreviewObservableValues;
	}

	private void initializeCellEditing() {
		// Listens to editor activation on the table, with this page acting as the validation
		// provider.
		CellEditorUpdateListener labelEditorUpdater = new CellEditorUpdateListener();
		labelEditorUpdater.setCellViewer(tableViewer);
		labelEditorUpdater.setValidationProvider(this);
		tableViewer.getColumnViewerEditor().addEditorActivationListener(labelEditorUpdater);
		cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
		// Registering with the binding context makes cell-edit errors part of the page status that
		// WizardPageSupport reports.
		getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);
		// Starts the provider from the labels already in the list.
		cellEditorValidationStatusProvider.refreshUniqueItems(newLabels);
	}

	private void initViewerListeners() {
		listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
		listenerTableColumnsViewerRefresh.setPage(this);
		listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);
	}

	private void updateButtonStatus() {
		// Example: with two labels and one selected, all four buttons are enabled. With one label
		// selected, Up and Down stay disabled because there is nothing to swap with. With no
		// selection, all four are off.
		boolean enabled = !newLabels.isEmpty() && !tableViewer.getSelection().isEmpty();
		btnEdit.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
		btnUp.setEnabled(enabled && newLabels.size() > 1);
		btnDown.setEnabled(enabled && newLabels.size() > 1);
	}

	/**
	 * Shows each label's name in column 0; when OptionalInstance yields no WPgTypeLabel, the text
	 * comes from the observable maps instead.
	 */
	private final class LabelProvider extends ObservableMapLabelProvider {
		private LabelProvider(IObservableMap[] attributeMaps) {
			super(attributeMaps);
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			return OptionalInstance.of(element, WPgTypeLabel.class)
					.map(p -> getText(columnIndex, p))
					.orElseGet(() -> super.getColumnText(element, columnIndex));
		}

		private String getText(int columnIndex, WPgTypeLabel p) {
			// Only column 0 exists; any other index gives an empty string.
			switch (columnIndex) {
				case 0:
					return p.getName();
			}
			return "";
		}
	}
}
