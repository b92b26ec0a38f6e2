/*
 * Wizard page that lists the database objects a new view reads from. They appear in a four-column
 * table bound to the view's dbStorages list, with an editable Alias column. Buttons and the Delete
 * key delegate to an anonymous NewViewDbStoragesUserInteraction, which changes that list; after
 * most actions the columns are repacked and the button states recomputed from the selection.
 * createControl must run before anything else: it pulls the WDbView from the wizard structure,
 * binds the table, wires the refresh listener, hands the viewer's input list to the interaction
 * object and registers cell-editor validation. Navigation skips the following page when exactly
 * one object is listed, and the page is complete only when at least one object is listed.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.RedrawPageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class NewViewDbStoragesPage extends NewDbObjectWizardPage
{
	/**
	 * Shared by the Up and Down buttons. The direction comes from comparing the event widget with
	 * btUp, and only the first selected element is moved.
	 */
	private final class CollectionItemMovingListener extends SelectionAdapter
	{
		@Override
		public void widgetSelected(SelectionEvent e)
		{
			ISelection selection = tvDbStorages.getSelection();
			
			if (!selection.isEmpty())
			{
				Object currentElement = ((IStructuredSelection) selection).getFirstElement();
				dbStoragesUserInteraction.moveElement(currentElement, (e.widget == btUp));
			}
		}
	}

	/**
	 * Registered both for the view's column-change notifications and as the interaction object's
	 * input listener; initViewerListener gives it the page, viewer and validation provider.
	 */
	private final RedrawPageViewerInputChangeListener dbStoragesRefreshListener = new RedrawPageViewerInputChangeListener();
	/**
	 * The abstract factory is called while the superclass part is being constructed. A subclass
	 * implementation therefore runs before that subclass's own field initializers and constructor
	 * body.
	 */
	private final SingleColumnValidationStatusProvider cellEditorValidationStatusProvider =
		this.createCellEditorValidationStatusProvider();
	
	private WDbView currentView;
	
	private Table tbDbStorages;
	private TableViewer tvDbStorages;
	private TableViewerColumn tvcAlias;

	private Button btUp;
	private Button btDown;
	private Button btAdd;
	private Button btAddReferenced;
	private Button btRemove;
	
	/**
	 * Performs the actual list changes; it receives the page's runnable context and opens its
	 * dialogs on the page's shell.
	 */
	private final NewViewDbStoragesUserInteraction dbStoragesUserInteraction = new NewViewDbStoragesUserInteraction(this::getRunnableContext) {
		@Override
		protected Shell getParentShell()
		{
			return NewViewDbStoragesPage.this.getShell();
		}
		
	};
	
	/**
	 * Observable wrapper around the view's dbStorages, created in initDataBindings. It serves as
	 * the table input and as a code-preview observable.
	 */
	private IObservableList<WSelectableAliasedDbo> selfList;

	public NewViewDbStoragesPage(String pageName)
	{
		super(pageName);
		setTitle("Objects");
	}
	
	protected abstract SingleColumnValidationStatusProvider createCellEditorValidationStatusProvider();

	@Override
	public void createControl(Composite parent)
	{
		// Assumes the wizard is a NewDbObjectWizard whose structure is schema-browser based and
		// whose new object is a WDbView; otherwise the casts throw ClassCastException.
		this.wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
		this.currentView = (WDbView) this.wizardStructure.getNewObject();
		
		this.currentView.addColumnsChangeListener(dbStoragesRefreshListener);
		
		Composite containerMain = new Composite(parent, SWT.NONE);
		setControl(containerMain);
		containerMain.setLayout(new GridLayout(2, false));
		
		Composite containerListing = new Composite(containerMain, SWT.NONE);
		GridData gd_containerListing = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		gd_containerListing.widthHint = 329;
		containerListing.setLayoutData(gd_containerListing);
		
		// The first three columns share spare width equally (weight 1 each), with minimums of 93,
		// 100 and 73 pixels. Object Type is fixed at 100 pixels and cannot be resized.
		TableColumnLayout tcl_containerListing = new TableColumnLayout();
		containerListing.setLayout(tcl_containerListing);
		
		tvDbStorages = new TableViewer(containerListing, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		
		tbDbStorages = tvDbStorages.getTable();
		tbDbStorages.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// Delete triggers the same removal as the Remove button.
				switch (e.keyCode)
				{
					case SWT.DEL:
						dbStoragesUserInteraction.removeDbStorages(tvDbStorages.getSelection(), currentView);
						break;
					
					default:
						break;
				}
			}
		});
		
		tbDbStorages.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				updateColumnInteractionButtons();
			}
		});
		
		tbDbStorages.setHeaderVisible(true);
		tbDbStorages.setLinesVisible(true);
		
		TableViewerColumn tvcSchema = new TableViewerColumn(tvDbStorages, SWT.NONE);
		TableColumn colSchemaName = tvcSchema.getColumn();
		tcl_containerListing.setColumnData(colSchemaName, new ColumnWeightData(1, 93, true));
		colSchemaName.setWidth(100);
		colSchemaName.setText("Schema");
		
		TableViewerColumn tvcObjectName = new TableViewerColumn(tvDbStorages, SWT.NONE);
		TableColumn colName = tvcObjectName.getColumn();
		tcl_containerListing.setColumnData(colName, new ColumnWeightData(1, 100, true));
		colName.setWidth(100);
		colName.setText("Object Name");

		tvcAlias = new TableViewerColumn(tvDbStorages, SWT.NONE);
		TableColumn colAlias = tvcAlias.getColumn();
		tcl_containerListing.setColumnData(colAlias, new ColumnWeightData(1, 73, true));
		colAlias.setWidth(100);
		colAlias.setText("Alias");
		
		TableViewerColumn tvcObjectType = new TableViewerColumn(tvDbStorages, SWT.CENTER);
		TableColumn colObjectType = tvcObjectType.getColumn();
		colObjectType.setAlignment(SWT.CENTER);
		colObjectType.setWidth(100);
		colObjectType.setText("Object Type");
		colObjectType.setResizable(false);
		tcl_containerListing.setColumnData(colObjectType, new ColumnPixelData(100, false, true));
			
		ButtonsColumnComposite containerListingButtons = new ButtonsColumnComposite(containerMain);
		
		// The ampersand marks the mnemonic letter of each button label.
		btAdd = containerListingButtons.addButton("&Add...");
		btAdd.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				dbStoragesUserInteraction.addNewDbStorages(wizardStructure);
				NewViewDbStoragesPage.this.packColumns();
				updateColumnInteractionButtons();
			}
		});

		btAddReferenced = containerListingButtons.addButton("Add Referen&ced...");
		btAddReferenced.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				dbStoragesUserInteraction.addReferencedDatabaseObjects(tvDbStorages.getSelection(), currentView);
				NewViewDbStoragesPage.this.packColumns();
				updateColumnInteractionButtons();
			}
		});
		
		btRemove = containerListingButtons.addButton("&Remove");
		btRemove.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				dbStoragesUserInteraction.removeDbStorages(tvDbStorages.getSelection(), currentView);
				NewViewDbStoragesPage.this.packColumns();
				updateColumnInteractionButtons();
			}
		});

		containerListingButtons.addSpace();
		
		btUp = containerListingButtons.addButton("&Up");
		btUp.addSelectionListener(new CollectionItemMovingListener());

		btDown = containerListingButtons.addButton("&Down");
		btDown.addSelectionListener(new CollectionItemMovingListener());

		// Order matters: initDataBindings sets the viewer input to selfList, which getInput then
		// returns for the interaction object. Cell editing uses the provider that
		// initViewerListener has already handed to the refresh listener.
		initDataBindings();
		initViewerListener();
		
		this.dbStoragesUserInteraction.setViewInputChangeListener(dbStoragesRefreshListener);
		this.dbStoragesUserInteraction.setObservableList((IObservableList<WSelectableAliasedDbo>) this.tvDbStorages.getInput());
		
		initializeCellEditing();
		updateColumnInteractionButtons();
		
		// Ties the page's error messages and completion state to the validation status of the
		// binding context.
		WizardPageSupport.create(this, getBindingContext());
	}
	
	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider()
	{
		return this.cellEditorValidationStatusProvider;
	}
	
	@Override
	public IWizardPage getNextPage()
	{
		// With exactly one object listed, the page directly after this one is skipped.
		if (this.currentView.getDbStorages().size() == 1)
		{
			return super.getNextPage().getNextPage();
		}
		
		return super.getNextPage();
	}
	
	private DataBindingContext initDataBindings() 
	{
		DataBindingContext bindingContext = getBindingContext();

		this.selfList = DataBindingFactory.createList(currentView.getDbStorages());
		
		// Each table column shows one property path of a listed object, in the order schema name
		// (the object's parent), object name, alias and type name.
		ViewerSupport.bind(this.tvDbStorages, this.selfList, PojoProperties.values(WSelectableAliasedDbo.class,
			new String[] {"dbo.parent.name", "dbo.name" , "alias", "typeName" }));
		
		CellEditor cellEditor = new TextCellEditor(tvDbStorages.getTable());
		
		// SWT.Modify makes the cell editor's text observable change on every keystroke rather than
		// only on focus loss.
		@SuppressWarnings("unchecked")
		IValueProperty<?, String> cellEditorProperty = CellEditorProperties.control().value(WidgetProperties.text(SWT.Modify));
		@SuppressWarnings({ "restriction", "unchecked" })
		IBeanValueProperty valueProperty = PojoProperties.value("alias");
		
		// Only the Alias column is editable; edits are written to the object's alias property
		// through the binding context.
		tvcAlias.setEditingSupport(ObservableValueEditingSupport.create(tvDbStorages, bindingContext,
			cellEditor, (IValueProperty) cellEditorProperty, valueProperty));
		
		return bindingContext;
	}
	
	@Override
	public List<IObservable> getCodePreviewObservableValues()
	{
		List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		
		// Besides the list itself, the detail observables make the code preview refresh when any
		// listed object's schema, name, alias or type changes.
		codePreviewObservableValues.addAll(CollectionUtil.<IObservable>arrayToList(selfList,
			BeanProperties.value("dbo.parent.name", WSelectableAliasedDbo.class).observeDetail(selfList), 
			BeanProperties.value("dbo.name", WSelectableAliasedDbo.class).observeDetail(selfList), 
			BeanProperties.value("alias", WSelectableAliasedDbo.class).observeDetail(selfList), 
			BeanProperties.value("dbo.typeName", WSelectableAliasedDbo.class).observeDetail(selfList)));
		
		return codePreviewObservableValues;
	}

	/**
	 * Attaches an activation listener that ties editing to this page's validation. It then
	 * registers the validation provider with the binding context and seeds it with the current
	 * objects so duplicates can be detected.
	 */
	private void initializeCellEditing()
	{
		CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
		columnsEditorUpdater.setCellViewer(this.tvDbStorages);
		columnsEditorUpdater.setValidationProvider(this);
		this.tvDbStorages.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
		this.cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
		getBindingContext().addValidationStatusProvider(this.cellEditorValidationStatusProvider);
		this.cellEditorValidationStatusProvider.refreshUniqueItems(this.currentView.getDbStorages().iterator());
	}
	
	private void initViewerListener()
	{
		this.dbStoragesRefreshListener.setCellEditorValidationStatusProvider(this.cellEditorValidationStatusProvider);
		this.dbStoragesRefreshListener.setPage(this);
		this.dbStoragesRefreshListener.setPageViewer(this.tvDbStorages);
	}
	
	@Override
	public boolean isPageComplete()
	{
		if (super.isPageComplete() && this.wizardStructure != null)
		{
			if (!this.currentView.getDbStorages().isEmpty())
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True only for a single selected object that is a table or a synonym whose target is a table.
	 * getFirstElement yields null on an empty selection, and the short-circuit keeps it from being
	 * dereferenced.
	 */
	private boolean isSingleTableSelected()
	{
		ISelection currentSelection = tvDbStorages.getSelection();
		WSelectableAliasedDbo dbo = (WSelectableAliasedDbo) ((StructuredSelection) currentSelection).getFirstElement();
		
		if (!currentSelection.isEmpty() && (((StructuredSelection) currentSelection).toList().size() == 1)
			&& ((dbo.getSynonymTarget() instanceof ISqlTable) || (dbo.getDbo() instanceof ISqlTable)))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Up and Down need exactly one selected object that is not already at that end. For example,
	 * with three objects and index 2 selected, Down is disabled (2 < 2 is false) and Up is
	 * enabled. Remove needs any non-empty selection; Add is never disabled here.
	 */
	private void updateColumnInteractionButtons()
	{
		ISelection currentSelection = tvDbStorages.getSelection();
		
		boolean isNotEmptySelection = !currentSelection.isEmpty();
		WSelectableAliasedDbo dbo =  (WSelectableAliasedDbo) ((StructuredSelection) currentSelection).getFirstElement();
		boolean singleItemSelected = (((StructuredSelection) currentSelection).size() == 1);
		
		this.btDown.setEnabled(isNotEmptySelection
			&& (this.currentView.getDbStorages().indexOf(dbo) < this.currentView.getDbStorages().size() - 1)
			&& singleItemSelected);
		
		this.btUp.setEnabled(isNotEmptySelection
			&&(this.currentView.getDbStorages().indexOf(dbo) > 0) 
			&& singleItemSelected);
		
		this.btRemove.setEnabled(isNotEmptySelection);
		this.btAddReferenced.setEnabled(this.isSingleTableSelected());
	}
	
	@Override
	public void updateControl(Object sender)
	{
		updateColumnInteractionButtons();
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		// Captured before the superclass call so the setup below runs only when the page turns
		// visible, not on repeated calls.
		boolean wasVisible = getControl().isVisible();
		
		super.setVisible(visible);
		
		if (visible && !wasVisible)
		{
			// On showing the page, the first row is selected if nothing is, and focus goes to the
			// table. An empty table puts focus on Add instead.
			if (this.tbDbStorages.getItemCount() > 0)
			{
				if (this.tbDbStorages.getSelectionCount() == 0)
				{
					this.tbDbStorages.select(0);
					updateColumnInteractionButtons();
				}
				
				this.tbDbStorages.setFocus();
				packColumns();
			}
			else if (this.tbDbStorages.getItemCount() == 0)
			{
				this.btAdd.setFocus();
			}
		}
	}
	
	/**
	 * Resizes each column to fit its content; called after the list changes and when the page is
	 * shown.
	 */
	private void packColumns()
	{
		for (TableColumn column : this.tbDbStorages.getColumns())
		{
			column.pack();
		}
	}
}
