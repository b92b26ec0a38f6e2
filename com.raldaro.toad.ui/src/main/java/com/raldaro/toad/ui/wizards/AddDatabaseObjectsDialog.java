/*
 * Builds a schema combo above a tab folder in which each chosen schema gets its own checkbox table
 * of database objects, and all tables share one filter panel. Choosing a schema either switches to
 * its existing tab or creates a new one. A newly created tab can cause the tab before it to be
 * dropped when nothing in that tab is checked. Checking rows refreshes the current tab's label.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.ui.dialogs.AbstractObjectSelectionDialog;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableItem;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.util.CheckboxTableColumnSorter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Abstract class represents dialog for selecting database objects. Properties
 * <b>defaultContainer </b> can be used when scope is not selected in the
 * corresponding combo.
 */
public abstract class AddDatabaseObjectsDialog extends AbstractObjectSelectionDialog<IModel>
{
	/**
	 * With only the placeholder, a tab label is just the schema name.
	 */
	private final static String TAB_ITEM_LABEL = "%s"; //$NON-NLS-1$
	private final static String SELECT_TABLE = "Select Table"; //$NON-NLS-1$
	private final static String ADD_TABLE = "Add Table"; //$NON-NLS-1$
	/**
	 * Data key under which each tab stores its schema name; getItem finds tabs by it.
	 */
	private final static String NAME = "name"; //$NON-NLS-1$
	private final static String SCHEMA = "Schema";
	private final static String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "AddDatabaseObjectsDialog"; //$NON-NLS-1$
	protected ComboViewer cViewer;
	protected CTabFolder folder;
	private ViewerFilterPanel filterPanel;
	/**
	 * Updated from the combo on every selection change.
	 */
	protected IDboContainer selectedContainer;

	public AddDatabaseObjectsDialog(Shell parentShell)
	{
		super(parentShell);
	}

	private void createCombo(final Composite composite)
	{
		cViewer = createComboViewer(composite, SWT.READ_ONLY);
		cViewer.addSelectionChangedListener(event -> handleComboChanged());

		
		cViewer.setInput(getConnector().getContainers(true).getModels().toArray());
		// Falls back to the connector's first container when no default is given, so the connector
		// must return at least one. Setting the selection fires handleComboChanged while folder is
		// still null, so no tab is made here; createTabFolder makes the first one.
		IDboContainer defSelection = (getDefaultContainer() == null) ? (IDboContainer)getConnector().getContainers(true).getModels().get(0) : getDefaultContainer();
		cViewer.setSelection(new StructuredSelection(defSelection));
	}

	private ComboViewer createComboViewer(final Composite parent, final int style)
	{
		Composite comboComposite = new Composite(parent, 1);
		comboComposite.setLayout(LayoutFactory.createGridLayout(1, 5, 0, 0, 0));
		comboComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		Label schemaLabel = new Label(comboComposite, SWT.NONE);
		schemaLabel.setText(SCHEMA);

		ComboViewer cv = new ComboViewerWithFiltering(comboComposite, style);
		cv.setContentProvider(new ArrayContentProvider());
		cv.setComparator(new ViewerComparator());
		cv.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		
		// Created once and shared by every tab's viewer through register in createTabItem.
		filterPanel = new ViewerFilterPanel(comboComposite, getHistoryStringPattern());


		return cv;
	}

	@Override
	protected void createContent(final Composite composite)
	{
		// Order matters: createTabItem reads the combo text and registers with the filter panel,
		// and createCombo creates both.
		createCombo(composite);
		createTabFolder(composite);
	}

	private void createTabFolder(Composite composite)
	{
		folder = new CTabFolder(composite, SWT.BORDER);
		folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createTabItem();
	}	

	/**
	 * Returns true only when a new tab was built; an existing tab with the same schema name is
	 * just selected.
	 */
	private boolean createTabItem()
	{
		boolean tabCreated = false;
		String schemaName = cViewer.getCombo().getText();
		CTabItem item = getItem(schemaName);

		if (item == null)
		{
			item = new CTabItem(folder, SWT.NONE);
			item.setText(String.format(TAB_ITEM_LABEL, schemaName));
			item.setData(NAME, schemaName);

			TableViewer viewer = (TableViewer)createTable(folder);
			
			// Filtering matches on the object name; rows without an item or object compare as an
			// empty string.
			filterPanel.register(viewer, new TViewerFilter() {
				@Override
				protected String getValidatedObjectName(final Object element)
				{
					if (element instanceof ObjectSelectionDialogTableItem)
					{
						ObjectSelectionDialogTableItem tableItem = (ObjectSelectionDialogTableItem)element;
						if (tableItem.getDboItem() != null && tableItem.getDboItem().getDbo() != null) 	return tableItem.getDboItem().getDbo().getName(); 
						
					}
					return "";
				}
			});
			
			viewer.refresh(true);
			
			Table table = viewer.getTable();
			item.setControl(table.getParent());

			table.setFocus();
			table.setSelection(0);
			((CheckboxTableColumnSorter)viewer.getComparator()).sortDefaultColumn();
			tabCreated = true;
			// Setting the current value again applies the active filter text to the newly
			// registered viewer.
			filterPanel.setFilterValue(filterPanel.getFilterValue());
		}

		folder.setSelection(item);
		
		return tabCreated;
	}
	
	@Override
	protected CheckboxTableViewer createTable(Composite parent)
	{
		CheckboxTableViewer viewer = super.createTable(parent);
		viewer.addCheckStateListener(event -> updateTabItemLabel());
		return viewer;
	}
	

	protected abstract IDboContainer getDefaultContainer();

	private CTabItem getItem(final String text)
	{
		// Empty or null text matches no tab.
		if (Str.isEmpty(text)) { return null; }

		for (CTabItem item : folder.getItems())
		{
			if (text.equals(item.getData(NAME))) { return item; }
		}

		return null;
	}

	private List<ISelectableDboListItem> getSelectedItems(final List<ISelectableDboListItem> list)
	{
		List<ISelectableDboListItem> items = new ArrayList<>();

		for (ISelectableDboListItem exportedDbTable : list)
		{
			if (exportedDbTable.getIsSelected()) 
			{
				items.add(exportedDbTable);
			}
		}

		return items;
	}

	private void handleComboChanged()
	{
		selectedContainer = (IDboContainer)((StructuredSelection)cViewer.getSelection()).getFirstElement();

		if (folder != null)
		{
			// Redraw is paused while a tab is created and possibly disposed, then turned back on.
			folder.setRedraw(false);
			boolean tabCreated = createTabItem();

			if (tabCreated)
			{
				// New tabs are appended, so index itemCount - 2 is the tab before the new one.
				// Example: with tabs HR and SALES after SALES is created, itemCount is 2, and
				// index 0 (HR) is removed with its object list if none of its items is selected.
				// The size check keeps that index inside databaseObjects.
				if (!databaseObjects.isEmpty() && databaseObjects.size() > folder.getItemCount() - 2)
				{
					if (getSelectedItems(databaseObjects.get(folder.getItemCount() - 2)).isEmpty())
					{
						databaseObjects.remove(folder.getItemCount() - 2);
						folder.getItem(folder.getItemCount() - 2).dispose();
					}
				}
			}

			folder.setRedraw(true);
			folder.setFocus();
		}
	}

	@Override
	public String getDefaultTitle()
	{
		return ADD_TABLE;
	}

	@Override
	public String getDefaultMessage()
	{
		return SELECT_TABLE;
	}

	@Override
	protected void handleSpacePressed(CheckboxTableViewer viewer)
	{
		super.handleSpacePressed(viewer);
		updateTabItemLabel();
	}

	private void updateTabItemLabel()
	{
		if (folder != null)
		{
			// Rebuilds the selected tab's text from its stored schema name.
			int index = folder.getSelectionIndex();
			StringBuilder sb = new StringBuilder();
			sb.append(String.format(TAB_ITEM_LABEL, folder.getItem(index).getData(NAME)));
			folder.getItem(index).setText(sb.toString());
			folder.redraw();
		}
	}
	
	/**
	 * Subclasses can override this to keep a separate filter history.
	 */
	protected String getHistoryStringPattern()
	{
		return FILTER_HISTORY_DIALOG_SETTING_PATTERN;
	}
}
