/*
 * Wizard page that shows the joins of the view being created in an upper table and the column
 * pairs of the selected join in a lower table. createControl takes the WDbView from the wizard
 * structure, registers a redraw listener for its column changes, builds the widgets and binds
 * them, so it must run before any other method that touches these fields. The upper table is bound
 * straight to the view's join observable, while the lower table's list is a separate list refilled
 * by changedJoinsSelection on every selection change. Add, Edit and Remove delegate to
 * NewViewJoinsUserInteraction and then resync the lower table. getCodePreviewObservableValues
 * exposes the join lists and their detail properties so the code preview can follow edits.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.model.databinding.observable.RedrawPageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.view.QueryJoin;
import com.raldaro.toad.ui.wizards.model.view.QueryJoinCondition;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class NewViewJoinsPage extends NewDbObjectWizardPage {

	private Table tbJoins;

	private WDbView currentView;

	/**
	 * Registered on the view's column changes in createControl and given this page and the joins
	 * viewer there, once the table exists.
	 */
	private final RedrawPageViewerInputChangeListener joinsRefreshListener = new RedrawPageViewerInputChangeListener();

	/**
	 * Supplies this page's shell as the parent for the dialogs the interaction opens.
	 */
	private final NewViewJoinsUserInteraction joinsUserInteraction = new NewViewJoinsUserInteraction() {
		protected Shell getParentShell() {
			return NewViewJoinsPage.this.getShell();
		}
	};

	private TableViewer tvJoins;
	private Table tbJoinColumns;
	private TableViewer tvJoinColumns;
	private Button btRemove;
	private Button btEdit;
	private Button btAdd;
	private IObservableList<QueryJoin> joinsCurrentViewObserveList;
	private IObservableList<QueryJoinCondition> joinColumnsObservableList;

	public NewViewJoinsUserInteraction getJoinsUserInteraction() {
		return joinsUserInteraction;
	}

	protected NewViewJoinsPage(String pageName) {
		super(pageName);
		setTitle("Joins");
		setDescription("Define joins among available tables");
	}

	/**
	 * Clears and refills the lower list from the selected join's join-only column conditions; with
	 * no single selection it stays empty. Input is reset each time and the Edit and Remove buttons
	 * are re-evaluated.
	 */
	private void changedJoinsSelection() {
        QueryJoin join = getSelectedJoin();
        
        joinColumnsObservableList.clear();
        if (join != null) {
        	joinColumnsObservableList.addAll(join.getJoinOnlyColumnsConditions());
        }
        
        tvJoinColumns.setInput(joinColumnsObservableList);
    	updateColumnInteractionButtons();
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	public void createControl(Composite composite) {
		// Requires the page to belong to a NewDbObjectWizard whose structure is a
		// NewSchemaBrowserDbObjectWizardStructure holding a WDbView.
		wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
		currentView = (WDbView) wizardStructure.getNewObject();
		currentView.addColumnsChangeListener(joinsRefreshListener);

		Composite containerMain = new Composite(composite, SWT.NONE);
		GridData containerMainGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		containerMainGridData.heightHint = 140;
		containerMain.setLayoutData(containerMainGridData);
		setControl(containerMain);
		containerMain.setLayout(new GridLayout(1, false));

		Composite coTop = new Composite(containerMain, SWT.NONE);
		GridData coTopGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		coTopGridData.heightHint = 195;
		coTop.setLayoutData(coTopGridData);
		coTop.setLayout(new GridLayout(2, false));

		Composite coJoins = new Composite(coTop, SWT.NONE);
		coJoins.setLayout(new FillLayout(SWT.HORIZONTAL));
		coJoins.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		coJoins.setBounds(0, 0, 64, 64);

		tvJoins = new TableViewer(coJoins, SWT.BORDER | SWT.FULL_SELECTION);
		tbJoins = tvJoins.getTable();
		tbJoins.setHeaderVisible(true);
		tbJoins.setLinesVisible(true);

		// Any selection change, from the mouse, keyboard or code, refreshes the lower table.
		tvJoins.addSelectionChangedListener(event -> changedJoinsSelection());

		tbJoins.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				// getSelectedJoin returns null unless exactly one join is selected; that null is
				// passed to editJoin as is.
				getJoinsUserInteraction().editJoin(currentView, getSelectedJoin());
				changedJoinsSelection();
			}
		});

		tbJoins.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Delete passes the whole current selection, which may hold several joins.
				if (e.keyCode == SWT.DEL) {
					getJoinsUserInteraction().removeJoin(currentView, tvJoins.getSelection());
				}
			}
		});

		TableViewerColumn tvcLeftTable = new TableViewerColumn(tvJoins, SWT.NONE);
		TableColumn tbcLeftTable = tvcLeftTable.getColumn();
		tbcLeftTable.setWidth(200);
		tbcLeftTable.setText("Left Table");

		TableViewerColumn tvcRightTable = new TableViewerColumn(tvJoins, SWT.NONE);
		TableColumn tbcRightTable = tvcRightTable.getColumn();
		tbcRightTable.setWidth(200);
		tbcRightTable.setText("Right Table");

		ButtonsColumnComposite coJoinOperations = new ButtonsColumnComposite(coTop);
		
		btAdd = coJoinOperations.addButton("&Add...");
		btAdd.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The current single selection is passed along; on success the last row is
				// selected and the lower table is rebuilt from it.
				QueryJoin newJoin = getJoinsUserInteraction().addJoin(currentView, getSelectedJoin());
				if (newJoin != null) {
					tbJoins.select(tbJoins.getItemCount() - 1);
					changedJoinsSelection();
					tvJoinColumns.refresh();
				}
			}
		});

		btEdit = coJoinOperations.addButton("&Edit...");
		btEdit.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getJoinsUserInteraction().editJoin(currentView, getSelectedJoin());
				changedJoinsSelection();
			}
		});

		btRemove = coJoinOperations.addButton("&Remove");
		btRemove.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				getJoinsUserInteraction().removeJoin(currentView, tvJoins.getSelection());
				tvJoinColumns.refresh();
			}
		});

		Composite coJoinInfo = new Composite(containerMain, SWT.NONE);
		coJoinInfo.setLayout(new GridLayout(2, false));
		coJoinInfo.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, false, 1, 1));

		Composite coJoinColumns = new Composite(coJoinInfo, SWT.NONE);
		coJoinColumns.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		coJoinColumns.setLayout(new FillLayout(SWT.HORIZONTAL));

		tvJoinColumns = new TableViewer(coJoinColumns, SWT.BORDER | SWT.FULL_SELECTION);
		tbJoinColumns = tvJoinColumns.getTable();
		tbJoinColumns.setLinesVisible(true);
		tbJoinColumns.setHeaderVisible(true);

		TableViewerColumn tvcLeftColumn = new TableViewerColumn(tvJoinColumns, SWT.NONE);
		TableColumn tbcLeftColumn = tvcLeftColumn.getColumn();
		tbcLeftColumn.setWidth(200);
		tbcLeftColumn.setText("Left Table Column");

		TableViewerColumn tvcRightColumn = new TableViewerColumn(tvJoinColumns, SWT.NONE);
		TableColumn tbcRightColumn = tvcRightColumn.getColumn();
		tbcRightColumn.setWidth(200);
		tbcRightColumn.setText("Right Table Column");

		// Empty composite whose width hint reserves space to the right of the column table.
		Composite coJoinColumnsOperations = new Composite(coJoinInfo, SWT.NONE);
		GridData coJoinColumnsOperationsGridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		coJoinColumnsOperationsGridData.widthHint = 110;
		coJoinColumnsOperations.setLayoutData(coJoinColumnsOperationsGridData);
		
		
		// Done after the joins viewer exists, so the listener can redraw it when the view's
		// columns change.
		joinsRefreshListener.setPage(this);
		joinsRefreshListener.setPageViewer(tvJoins);

		initDataBindings();

		// No join is selected yet, so Edit and Remove start disabled.
		updateColumnInteractionButtons();
	}

	/**
	 * Returns a join only when exactly one row is selected; otherwise null.
	 */
	private QueryJoin getSelectedJoin() {
		StructuredSelection currentSelection = (StructuredSelection) tvJoins.getSelection();
		if (!currentSelection.isEmpty() && currentSelection.toList().size() == 1) {
			return (QueryJoin) currentSelection.getFirstElement();
		}
		return null;
	}

	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();

		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// Label maps watch the content provider's known elements through nested properties, so a
		// change to either storage's complexName relabels its row.
		IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(),
				new String[] { "dbStorage1.complexName", "dbStorage2.complexName" });
		tvJoins.setLabelProvider(new ObservableMapLabelProvider(observeMaps));
		tvJoins.setContentProvider(listContentProvider);
		// The viewer's input is the view's own join observable, so joins added to or removed from
		// the view appear without extra refresh.
		joinsCurrentViewObserveList = currentView.getJoinsObservable();
		tvJoins.setInput(joinsCurrentViewObserveList);

		ObservableListContentProvider listContentProviderJoinDetails = new ObservableListContentProvider();
		IObservableMap[] observeMapsJoinDetails = PojoObservables.observeMaps(listContentProviderJoinDetails.getKnownElements(),
				QueryJoinCondition.class, new String[] { "column1.name", "column2.name" });
		tvJoinColumns.setLabelProvider(new ObservableMapCheckBoxLabelProvider(observeMapsJoinDetails));
		tvJoinColumns.setContentProvider(listContentProviderJoinDetails);
		// Starts empty and is not tied to any join; changedJoinsSelection copies conditions into
		// it.
		joinColumnsObservableList = DataBindingFactory.createList(new ArrayList<QueryJoinCondition>(), QueryJoinCondition.class);

		return bindingContext;
	}

	/**
	 * Adds the two lists plus detail observables for each join's storages, join-type flags and
	 * condition lists, and for each condition's columns, so a change to any of them reaches the
	 * preview. The fields are set in initDataBindings, so this needs createControl to have run.
	 */
	public List<IObservable> getCodePreviewObservableValues() {
		List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[] { joinsCurrentViewObserveList,
				joinColumnsObservableList,
				BeanProperties.value("dbStorage1").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("dbStorage2").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("rightJoin").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("leftJoin").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("innerJoin").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("fullJoin").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("joinOnlyColumnsConditions").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("joinConditions").observeDetail(joinsCurrentViewObserveList),
				BeanProperties.value("column1").observeDetail(joinColumnsObservableList),
				BeanProperties.value("column2").observeDetail(joinColumnsObservableList) }));
		return codePreviewObservableValues;
	}

	private void updateColumnInteractionButtons() {
		QueryJoin selectedJoin = getSelectedJoin();
		// Enabled only for a single selected join whose second storage has a dbo; a join with no
		// right table selected leaves Edit and Remove disabled.
		boolean isNotEmptySelection = selectedJoin != null && selectedJoin.getDbStorage2().getDbo() != null;
		btEdit.setEnabled(isNotEmptySelection);
		btRemove.setEnabled(isNotEmptySelection);
	}

	public void updateControl(Object sender) {
		// Buttons are updated before the superclass handles the update.
		updateColumnInteractionButtons();
		super.updateControl(sender);
	}

	public void setVisible(boolean visible) {
		// Visibility is read before super changes it, so the block below runs only on the
		// hidden-to-shown transition.
		boolean wasVisible = getControl().isVisible();
		super.setVisible(visible);
		if (visible && !wasVisible) {
			// With joins present, the first row is selected if none was, focus moves to the table,
			// input is reset and columns are packed to their content; with no joins, focus goes to
			// Add.
			if (tbJoins.getItemCount() > 0) {
				if (tbJoins.getSelectionCount() == 0) {
					tbJoins.select(0);
					changedJoinsSelection();
				}
				tbJoins.setFocus();
				tvJoins.setInput(joinsCurrentViewObserveList);
				packColumns();
			} else if (tbJoins.getItemCount() == 0) {
				btAdd.setFocus();
			}
		}
	}

	/**
	 * Packs the columns of both tables to fit their current contents.
	 */
	private void packColumns() {
		for (TableColumn column : tbJoins.getColumns()) {
			column.pack();
		}
		for (TableColumn column : tbJoinColumns.getColumns()) {
			column.pack();
		}
	}

}
