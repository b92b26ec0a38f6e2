/*
 * Wizard page that shows the condition columns of the view being built in a five-column table and
 * lets the user edit one column's condition at a time. createControl takes the view from the
 * owning wizard's structure and builds the table and Edit button. It binds the table to an
 * observable list over the view's condition columns and registers a refresh listener on the view;
 * dispose removes that listener again. A double-click or the Edit button runs editCondition. The
 * same observable list also feeds the code preview.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.observable.RedrawPageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Page that allows to specify column conditions of new view or edit view dialog.
 */
public class NewViewColumnConditionsPage extends NewDbObjectWizardPage {
    
    /**
     * The ampersand makes E the keyboard mnemonic of the button label.
     */
    private static final String EDIT = "&Edit...";
    private static final String OBJECT = "Object";
    private static final String CONDITION = "Condition";
    private static final String COLUMN_ALIAS = "Column Alias";
    private static final String COLUMN = "Column";
    private static final String AGG = "Agg.";
    /**
     * Gives the condition dialog this page's shell as parent; the shell is looked up only when a
     * dialog is created.
     */
    private final NewViewColumnConditionsUserInteraction columnConditionsUserInteraction = new NewViewColumnConditionsUserInteraction() {
        @Override
        protected Shell getParentShell() {
            return NewViewColumnConditionsPage.this.getShell();
        }
    };
    /**
     * Told about this page and its viewer in initViewerListener, added to the view in
     * createControl and removed in dispose.
     */
    private final RedrawPageViewerInputChangeListener columnConditionsRefreshListener = new RedrawPageViewerInputChangeListener();

    private WDbView currentView;

    private Table tbColumnConditions;
    private TableViewer tvColumnConditions;
    private Button btCondition;
    private TableViewerColumn tvcColumnAlias;
    /**
     * Built in initDataBindings over the view's condition columns. It is the viewer input, the
     * list handed to the condition interaction and a code preview source; it is null until
     * createControl has run.
     */
    private IObservableList<WQueryColumn> conditionObservableList;

    /**
     * Constructor
     * 
     * @param pageName Name of the page
     */
    public NewViewColumnConditionsPage(String pageName) {
        super(pageName);
        setTitle("Conditions"); //$NON-NLS-1$
        setDescription("Define conditions for your SELECT"); //$NON-NLS-1$
    }

    @Override
    public void createControl(Composite parent) {
        // The casts require a NewDbObjectWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure holding a WDbView. Setting wizardStructure here
        // is also what makes isPageComplete return true.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
        currentView = (WDbView) wizardStructure.getNewObject();
        currentView.addColumnsChangeListener(columnConditionsRefreshListener);
        
        Composite containerMain = new Composite(parent, SWT.NONE);
        GridData gd_containerMain = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_containerMain.heightHint = 140;
        containerMain.setLayoutData(gd_containerMain);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(2, false));
        
        Composite containerListing = new Composite(containerMain, SWT.NONE);
        GridData gd_containerListing = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_containerListing.widthHint = 329;
        containerListing.setLayoutData(gd_containerListing);
        // Widths are shared by weight: 50, 100, 80, 80 and 150 add up to 460, so a 460-pixel table
        // gives each column its weight in pixels. No column shrinks below its minimum, which
        // equals its weight here.
        TableColumnLayout tcl_containerListing = new TableColumnLayout();
        containerListing.setLayout(tcl_containerListing);
        
        tvColumnConditions = new TableViewer(containerListing, SWT.BORDER | SWT.FULL_SELECTION);
        tbColumnConditions = tvColumnConditions.getTable();
        tbColumnConditions.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                editCondition();
            }
        });
        tbColumnConditions.setHeaderVisible(true);
        tbColumnConditions.setLinesVisible(true);
        tbColumnConditions.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                updateColumnInteractionButtons();
            }
        });
        
        // Keep the columns in the same order as the property names in initDataBindings, because
        // the label provider maps column i to observed property i.
        TableViewerColumn tvcAggregation = new TableViewerColumn(tvColumnConditions, SWT.NONE);
        TableColumn tcAggregation = tvcAggregation.getColumn();
        tcl_containerListing.setColumnData(tcAggregation, 
                                            new ColumnWeightData(50, 50, true));
        tcAggregation.setText(AGG);
        
        TableViewerColumn tvcObject = new TableViewerColumn(tvColumnConditions, SWT.CENTER);
        TableColumn tcObject = tvcObject.getColumn();
        tcl_containerListing.setColumnData(tcObject, 
                                            new ColumnWeightData(100, 100, true));
        tcObject.setText(OBJECT);
        tcObject.setAlignment(SWT.LEFT);
        
        TableViewerColumn tvcColumn = new TableViewerColumn(tvColumnConditions, SWT.NONE);
        TableColumn tcColumn = tvcColumn.getColumn();
        tcl_containerListing.setColumnData(tcColumn, 
                                            new ColumnWeightData(80, 80, true));
        tcColumn.setText(COLUMN);
                
        tvcColumnAlias = new TableViewerColumn(tvColumnConditions, SWT.CENTER);
        TableColumn tcColumnAlias = tvcColumnAlias.getColumn();
        tcl_containerListing.setColumnData(tcColumnAlias, 
                                            new ColumnWeightData(80, 80, true));
        tcColumnAlias.setAlignment(SWT.LEFT);
        tcColumnAlias.setText(COLUMN_ALIAS);
        
        TableViewerColumn tvcCondition = new TableViewerColumn(tvColumnConditions, SWT.CENTER);
        TableColumn tcCondition = tvcCondition.getColumn();
        tcl_containerListing.setColumnData(tcCondition, 
                                            new ColumnWeightData(150, 150, true));
        tcCondition.setText(CONDITION);
        tcCondition.setAlignment(SWT.LEFT);
        
        Composite containerListingButtons = new Composite(containerMain, SWT.NONE);
        containerListingButtons.setLayout(new GridLayout(1, false));
        containerListingButtons.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, false, false, 1, 1));
        
        ButtonsColumnComposite btnComposite = new ButtonsColumnComposite(containerListingButtons);
        btCondition = btnComposite.addButton(EDIT);
        btCondition.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                editCondition();
            }
        });

        // Bind data
        initDataBindings();
        initViewerListener();
        
        ((WizardDialog) getContainer()).addPageChangedListener(new IPageChangedListener() {
            public void pageChanged(PageChangedEvent event) {
                if(event.getSelectedPage().equals(NewViewColumnConditionsPage.this)) {
                    tbColumnConditions.setFocus();
                }
            }
        });
        
        updateColumnInteractionButtons();
    }

    @Override
    public void dispose() {
        currentView.removeColumnsChangeListener(columnConditionsRefreshListener);
        super.dispose();
    }

    /**
     * The follow-up steps run whether the dialog was confirmed or cancelled. updateModels pushes
     * bound targets to the model, refresh redraws the rows from the list, packColumns fits the
     * widths to the new text, and the button state is recomputed.
     */
    private void editCondition() {
        columnConditionsUserInteraction.editCondition(tvColumnConditions.getSelection(),
                conditionObservableList);
        getWizard().getBindingContext().updateModels();
        tvColumnConditions.refresh();
        packColumns();
        updateColumnInteractionButtons();
    }

    /**
     * Returns table viewer of column conditions
     * 
     * @return table viewer of column conditions
     */
    public TableViewer getColumnConditions() {
        return tvColumnConditions;
    }

    /**
     * Initializes binding context
     * 
     * @return initialized binding context
     */
    protected DataBindingContext initDataBindings() {
        // Only the viewer is set up here; the context from getBindingContext is returned without
        // new bindings.
        DataBindingContext bindingContext = getBindingContext();

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();

        // For every element the content provider knows, one map per path reads the value through
        // getters; aggregation.caption, for example, reads the caption of the aggregation object.
        // Pojo observables do not listen for property changes, so changed text shows only after a
        // refresh.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(),
                WQueryColumn.class, new String[] { "aggregation.caption", "selectableAliasedDboCaption", "name", "alias",
                        "condition.caption" });

        tvColumnConditions.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
        tvColumnConditions.setContentProvider(listContentProvider);
        conditionObservableList = DataBindingFactory.createList(currentView.getConditionColumns());
        tvColumnConditions.setInput(conditionObservableList);

        return bindingContext;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds the list itself plus each element's condition and name, so the code preview reacts
        // to rows being added or removed and to a column's condition or name changing.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();

        codePreviewObservableValues.add(conditionObservableList);
        codePreviewObservableValues.add(BeanProperties.value("condition").observeDetail(conditionObservableList));
        codePreviewObservableValues.add(BeanProperties.value("name").observeDetail(conditionObservableList));
        return codePreviewObservableValues;
    }

    /**
     * Sets up the listener that refreshes the table viewer when 
     * the view columns change.
     */
    private void initViewerListener() {
        columnConditionsRefreshListener.setPage(this);
        columnConditionsRefreshListener.setPageViewer(tvColumnConditions);
    }
    
    @Override
    public boolean isPageComplete() {
        // The page counts as complete once createControl has set the wizard structure; the
        // conditions themselves are not checked.
        if (wizardStructure != null) {
            return true;
        }
        return false;
    }    
    
    private void updateColumnInteractionButtons() {
        ISelection currentSelection = tvColumnConditions.getSelection();
        // The table is created without SWT.MULTI, so a non-empty selection is one row, which is
        // what the condition interaction needs.
        btCondition.setEnabled(!currentSelection.isEmpty());
    }
    

    @Override
    public void setVisible(boolean visible) {
        // Read before super.setVisible changes it, so the block below runs only when the page goes
        // from hidden to visible.
        boolean wasVisible = getControl().isVisible();
        super.setVisible(visible);
        if(visible && !wasVisible) {
            // Resetting the input rebuilds the rows from the condition list each time the page is
            // shown.
            tvColumnConditions.setInput(conditionObservableList);
            packColumns();
            // With nothing selected, a non-empty table selects and focuses its first row, which
            // enables Edit; for example, three rows give row 0 selected. An empty table focuses
            // the Edit button instead.
            if(tbColumnConditions.getSelectionCount() == 0) {
                if(tbColumnConditions.getItemCount() > 0) {
                    tbColumnConditions.select(0);
                    updateColumnInteractionButtons();
                    tbColumnConditions.setFocus();
                } else {
                    btCondition.setFocus();
                }
            }
        }
    }

    private void packColumns() {
        for(TableColumn column: tbColumnConditions.getColumns()) {
            column.pack();
        }
    }

}
