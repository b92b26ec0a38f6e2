/*
 * Shows a two-column checkbox table of MySQL privileges (privilege name, and the levels it applies
 * to) for a grant dialog. fixInput builds one row per simple privilege that applies to at least
 * one checked object. It gathers the privileges that already exist from a privilege tree and uses
 * them to pre-check rows, or gray them when objects disagree. The user's check changes are
 * recorded on the rows. getCodeGenerationInput then turns the rows that are not grayed into grant
 * entries for one object.
 */
package com.raldaro.toad.mysql.ui.detailViewer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.model.EMySqlPrivilegeLevel;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.privilege.MySqlPrivilegeUtils;
import com.raldaro.toad.ui.dialogs.AbstractGrantPrivilegesDialog;
import com.raldaro.toad.ui.objectexplorer.modelNodes.SelectableModelNodeDelegate;
import com.raldaro.toad.ui.viewer.tree.AbstractLoadableTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class MySqlPrivilegesCheckboxTableViewer extends CheckboxTableViewer
{

	/**
	 * Rows currently shown; the viewer's input is this same list object, so row state changed by
	 * the listeners is what getCodeGenerationInput reads.
	 */
	private final List<MySqlPrivilegeTableItem> currentInput = new ArrayList<>();

	public List<MySqlPrivilegeTableItem> getCurrentInput()
    {
        return currentInput;
    }

    /**
     * One table row; selected and grayed together give the tri-state checkbox shown by the check
     * state provider.
     */
    public class MySqlPrivilegeTableItem
	{
		private final MySqlPrivilegeList privType;
		/**
		 * Objects on which this privilege was already granted, used to tell a new grant from an
		 * existing one.
		 */
		private final Set<IDbo> existingObjects = new HashSet<>();
		private boolean selected = false;
		private boolean grayed = false;

		public MySqlPrivilegeTableItem(MySqlPrivilegeList privType)
		{
			this.privType = privType;
		}

		public void addExistingObject(IDbo dbObject)
		{
			existingObjects.add(dbObject);
		}

		public boolean isPrivilegeAlreadySet(IDbo dbObject)
		{
			return existingObjects.contains(dbObject);
		}

		public boolean isSelected()
		{
			return selected;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}

		public boolean isGrayed()
		{
			return grayed;
		}

		public void setGrayed(boolean grayed)
		{
			this.grayed = grayed;
		}

		public MySqlPrivilegeList getPrivType()
		{
			return privType;
		}

		@Override
		public String toString()
		{
			return getPrivType().toString();
		}
	}

	public static MySqlPrivilegesCheckboxTableViewer newCheckList(Composite parent, int style)
	{
		Composite tableComposite = new Composite(parent, 8388608);
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		tableComposite.setLayout(tableColumnLayout);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableComposite);
		Table table = new Table(tableComposite, SWT.CHECK | style);

		MySqlPrivilegesCheckboxTableViewer viewer = new MySqlPrivilegesCheckboxTableViewer(table);

		TableViewerColumn privilegeColumn = new TableViewerColumn(viewer, SWT.NONE);
		privilegeColumn.getColumn().setText("Privilege");
		tableColumnLayout.setColumnData(privilegeColumn.getColumn(), new ColumnWeightData(50, 100, true));

		TableViewerColumn objectTypeColumn = new TableViewerColumn(viewer, SWT.NONE);
		objectTypeColumn.getColumn().setText("Object type");
		tableColumnLayout.setColumnData(objectTypeColumn.getColumn(), new ColumnWeightData(50, 100, true));

		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);

		// Rows are ordered by the ordinal of their privilege type rather than by label text; other
		// element types fall back to the default comparison.
		viewer.setComparator(new ViewerComparator()
		{
			@Override
			public int compare(Viewer viewer, Object e1, Object e2)
			{
				if(e1 instanceof MySqlPrivilegeTableItem && e2 instanceof MySqlPrivilegeTableItem)
				{
					return Integer.compare(((MySqlPrivilegeTableItem)e1).getPrivType().ordinal(), ((MySqlPrivilegeTableItem)e2).getPrivType().ordinal());
				}
				return super.compare(viewer, e1, e2);
			}
		});


		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(new PrivilegeTypesLabelProvider());
		// A user click resolves a mixed (grayed) row into a plain checked or unchecked state; the
		// refresh is needed so the widget drops its gray look.
		viewer.addCheckStateListener( event -> {
			MySqlPrivilegeTableItem item = (MySqlPrivilegeTableItem)event.getElement();
			item.setSelected(event.getChecked());
			if(item.isGrayed())
			{
				item.setGrayed(false);
				viewer.refresh(event.getElement());
			}
		});

		viewer.setCheckStateProvider(new ICheckStateProvider()
		{
			public boolean isGrayed(Object element)
			{
				return ((MySqlPrivilegeTableItem)element).isGrayed();
			}

			public boolean isChecked(Object element)
			{
				return ((MySqlPrivilegeTableItem)element).isSelected();
			}
		});

		return viewer;
	}

	private MySqlPrivilegesCheckboxTableViewer(Table table)
	{
		super(table);
	}

	/**
	 * Checks if any items passed into the grant user dialog are selectable in this dialog.
	 * @param checkedObjects Items to check.
	 */
	public void fixInput(Object[] checkedObjects, AbstractLoadableTree<MySqlPrivilegeTreeItem> existingPrivileges)
	{
		// Rows are rebuilt from scratch on every call, so earlier user choices are discarded.
		currentInput.clear();


		Set<MySqlPrivilegeTreeItem> existingPrivilegesList = collectExistingPrivileges(existingPrivileges.getRootNodes());

		for(MySqlPrivilegeList privType : MySqlPrivilegeList.getSimplePrivileges())
		{
			MySqlPrivilegeTableItem item = new MySqlPrivilegeTableItem(privType);
			// A privilege becomes a row as soon as one checked item node accepts it at its level;
			// non-item nodes add nothing.
			boolean relevant = false;
			for(Object checkedObject : checkedObjects)
			{
				SelectableModelNodeDelegate node = (SelectableModelNodeDelegate)checkedObject;
				if(node.isItemNode())
				{
					// Runs for every item node, even after relevance is settled, so selected and
					// grayed combine across objects; e.g. with two tables where only one already
					// has SELECT, the SELECT row ends both checked and grayed.
					checkExistingPrivileges(existingPrivilegesList, node.getModel(), item);
					if(!relevant && checkRelevantPrivileges(node.getModel(), item))
					{
						relevant = true;
					}
				}
			}
			if(relevant)
			{
				currentInput.add(item);
			}
		}

		// currentInput holds table items, not privilege types, so this resolves to the inherited
		// setInput(Object), not the list overload below.
		this.setInput(currentInput);
	}

	/**
	 * Replaces the rows with fresh unchecked, ungrayed items, one per given privilege type, with
	 * no existing-object data.
	 */
	public void setInput(List<MySqlPrivilegeList> newInput)
	{
		currentInput.clear();
		for(MySqlPrivilegeList privilegeType : newInput)
		{
			currentInput.add(new MySqlPrivilegeTableItem(privilegeType));
		}
		setInput(currentInput);
	}

	private boolean checkRelevantPrivileges(IDbo model, MySqlPrivilegeTableItem item)
	{
		// Relevance depends only on the object's privilege level, e.g. whether the level of a
		// table lists this privilege as applicable.
		EMySqlPrivilegeLevel level = EMySqlPrivilegeLevel.getLevel(model);
		return level.getAllLevelApplicablePrivileges().contains(item.getPrivType());
	}

	/**
	 * A match needs an existing privilege that both relates to the object and has the same
	 * privilege type; the first match ends the search.
	 */
	public void checkExistingPrivileges(Set<MySqlPrivilegeTreeItem> existingPrivilegesList, IDbo dbObject, MySqlPrivilegeTableItem item)
	{
		boolean hasPrivilege = false;
		for (MySqlPrivilegeTreeItem existingPrivilege : existingPrivilegesList)
		{
			if (MySqlPrivilegeUtils.privilegeRelatesToObject(existingPrivilege.getPrivilege(), dbObject)
					&& existingPrivilege.getPrivilege().getPrivilege().equals(item.getPrivType()))
			{
				hasPrivilege = true;
				break;
			}
		}
		if (hasPrivilege)
		{
			item.setSelected(true);
			item.addExistingObject(dbObject);
		}
		else
		{
			// A miss grays the row without clearing selected, so one object with the privilege and
			// another without leaves the row checked and grayed.
			item.setGrayed(true);
		}
	}

	/**
	 * Collect the existing privileges so we can mark them as existing in the privilege table.
	 * @param existingPrivileges The privilege row node selection.
	 * @return Set of MySqlPrivilegeTreeItems.
	 */
	private Set<MySqlPrivilegeTreeItem> collectExistingPrivileges(List<MySqlPrivilegeTreeItem> existingPrivileges)
	{
		Set<MySqlPrivilegeTreeItem> privs = new HashSet<>();
		// Existing privileges are collected only when the tree has exactly one root node;
		// otherwise the set is empty and no row is pre-checked.
		if(existingPrivileges.size() == 1)
		{
			List<MySqlPrivilegeTreeItem> rootList = new ArrayList<>();
			rootList.add(existingPrivileges.get(0));
			addExistingPrivileges(rootList, privs);
		}
		return privs;
	}

	/**
	 * Walks the tree depth first; PRIVILEGE nodes are added and their children are still visited,
	 * and other node types are only descended into.
	 */
	private void addExistingPrivileges(List<MySqlPrivilegeTreeItem> mySqlPrivilegeTreeItems, Set<MySqlPrivilegeTreeItem> privs)
	{
		for(MySqlPrivilegeTreeItem item : mySqlPrivilegeTreeItems)
		{
			switch (item.getNodeType())
			{
				case PRIVILEGE:
					privs.add(item);
					break;
				// proxy and wildcard database subtrees are not descended into
				case PROXIED_USERS:
				case PROXY_USERS:
				case WILDCARD_DATABASES:
					continue;
				default:
					break;
			}
			addExistingPrivileges(item.getChildren(), privs);
		}
	}

	private static class PrivilegeTypesLabelProvider extends CellLabelProvider
	{
		@Override
		public void update(ViewerCell cell)
		{
			cell.setText(getText(cell));
		}

		private String getText(ViewerCell cell)
		{
			MySqlPrivilegeTableItem priv = (MySqlPrivilegeTableItem)cell.getElement();
			// Column 0 shows the privilege itself; any other column lists the levels it applies
			// to, joined with ", ", e.g. two levels A and B give "A, B".
			if (cell.getColumnIndex() == 0)
			{
				return priv.toString();
			}
			else
			{
				StringBuilder builder = new StringBuilder();
				for(EMySqlPrivilegeLevel level : EMySqlPrivilegeLevel.getAllPrivilegeLevels(priv.getPrivType()))
				{
					if(builder.length() != 0)
					{
						builder.append(", ");
					}
					builder.append(level.name());	
				}
				return builder.toString();
			}
		}
	}

	/**
	 * Grayed rows are left out, because their mixed state was not resolved by the user. Each
	 * remaining row yields one entry, with the row's checked state as granted and a flag telling
	 * whether dbObject already held the privilege.
	 */
	public List<AbstractGrantPrivilegesDialog.Privilege> getCodeGenerationInput(IDbo dbObject)
	{
		List<AbstractGrantPrivilegesDialog.Privilege> out = new ArrayList<>();
		for(MySqlPrivilegeTableItem privilege : currentInput)
		{
			if (!privilege.isGrayed())
			{
				AbstractGrantPrivilegesDialog.Privilege output = new AbstractGrantPrivilegesDialog.Privilege(privilege.getPrivType(), privilege.isPrivilegeAlreadySet(dbObject));
				output.setGranted(privilege.isSelected());
				out.add(output);
			}
		}
		return out;
	}
}
