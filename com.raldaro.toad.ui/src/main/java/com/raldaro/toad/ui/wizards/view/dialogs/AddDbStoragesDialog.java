/*
 * Offers the tables, views and synonyms of one database container as checkable rows in a
 * schema-browser wizard dialog for adding database objects. prepareInput scans the selected
 * container in the order tables, views, synonyms. It wraps each queryable object, and each synonym
 * whose chain leads to a queryable object, as an unselected WSelectableAliasedDbo. The connector
 * and default container are read from the wizard structure, so setWizardStructure must be called
 * before the dialog asks for either.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableInput;
import com.raldaro.toad.ui.dialogs.ObjectSelectionDialogTableItem;
import com.raldaro.toad.ui.wizards.AddDatabaseObjectsDialog;
import com.raldaro.toad.ui.wizards.TableLabelProvider;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class AddDbStoragesDialog extends AddDatabaseObjectsDialog {

	private static final String ADD_DATABASE_OBJECT = "Add Database Object"; 
	private static final String SELECT_DATABASE_OBJECT = "Select Database Object"; 
	private static final String OBJECT_TYPE = "Object Type"; 
	private static final String OBJECT_NAME = "Object Name"; 

	/**
	 * Holds the wizard structure set through setWizardStructure; getConnector and
	 * getDefaultContainer dereference it with no null check.
	 */
	private NewSchemaBrowserDbObjectWizardStructure wizardStructure ;	
	

	public AddDbStoragesDialog(Shell parentShell) {
		super(parentShell);
	}
	/**
	 * Appends the wrapper to the caller's list and also returns it, so a synonym row can be given
	 * its resolved target afterwards.
	 */
	private WSelectableAliasedDbo addSelectableAliasedDbo(IDbo dbo, List<ISelectableDboListItem> dbScopeObjects) {
		WSelectableAliasedDbo result = new WSelectableAliasedDbo();
		result.setDbo(dbo);
		result.setIsSelected(false);
		dbScopeObjects.add(result);
		return result;
	}
	@Override
	public String getWindowTitle() {		
		return ADD_DATABASE_OBJECT;
	}

	/**
	 * Adds nothing to the buttons panel.
	 */
	@Override
	protected void createButtonsPanel(Composite parent,
			CheckboxTableViewer viewer) {
		
	}
	@Override
	protected void createTextColumns(TableViewer viewer) {
		super.createTextColumns(viewer);
		
		// The object name column is 270 wide and the type column is 100 wide, and the name column
		// is created first.
		TableViewerColumn tableNameColumn = createTableTextColumn(viewer, OBJECT_NAME, 270, 0);
		tableNameColumn.setLabelProvider(new TableLabelProvider(){
			@Override
			public String getColumnText(Object element, int columnIndex) {						
				return ((ObjectSelectionDialogTableItem) element).getName();
			}			
			// Writes the same text that getColumnText returns, so both rendering paths show the
			// same value.
			public void update(ViewerCell cell) {
				cell.setText(((ObjectSelectionDialogTableItem) cell.getElement()).getName());			
			}			
		});
		
		TableViewerColumn objectTypeColumn = createTableTextColumn(viewer, OBJECT_TYPE, 100, 0);
		objectTypeColumn.setLabelProvider(new TableLabelProvider(){
			@Override
			public String getColumnText(Object element, int columnIndex) {						
				return ((ObjectSelectionDialogTableItem) element).getTypeName();
			}	
			public void update(ViewerCell cell) {
				cell.setText(((ObjectSelectionDialogTableItem) cell.getElement()).getTypeName());			
			}
		});
	}		
	@Override
	protected IConnector getConnector() {
		return wizardStructure.getConnector();
	}
	@Override
	protected IDboContainer getDefaultContainer() {
		WDbCommentedObject newObject = wizardStructure.getNewObject();
		String scopeName = newObject.getScopeName();
		// A non-empty scope name on the new object picks the schema with that name from the
		// model's schemas; otherwise the wizard's current container is used.
		if (!Str.isEmpty(scopeName)) {
			return wizardStructure.getDatabaseModelSchemas().get(scopeName);
		}
		return wizardStructure.getCurrentContainer();		
	}
	public List<List<ISelectableDboListItem>> getSelectedObjects() {		
		// Returns the inherited databaseObjects list itself, not a copy.
		return databaseObjects;
	}
	/**
	 * Follows a chain of synonyms until it reaches a non-synonym object, asking each link to
	 * resolve its target. A cycle of synonyms ends this loop with null, and a null from a link
	 * ends it with null.
	 */
	private IDbo getSynonymTarget(IDbo ci) {
		IDbo currentItem =ci;
		Set<IDbo> visited = new HashSet<IDbo>();
		while (currentItem instanceof ISynonym) {
			// For a chain A to B to A, A and B are added to the set, and the second add of A
			// fails, which returns null.
			if (!visited.add(currentItem)) return null;
			currentItem = ((ISynonym)currentItem).getDBO(true);
		}
		return currentItem;
	}
	public final NewSchemaBrowserDbObjectWizardStructure getWizardStructure() {
		return wizardStructure;
	}

	@Override
	protected ObjectSelectionDialogTableInput prepareInput() {
		List<ISelectableDboListItem> result = new ArrayList<ISelectableDboListItem>();
		// With no selected container, the dialog gets an empty input list.
		if (selectedContainer != null) {
			// The rows appear in call order: all tables, then views, then synonyms, each in the
			// collection's own order.
			prepareScopeItems(selectedContainer, ModelType.TABLE, result);
			prepareScopeItems(selectedContainer, ModelType.VIEW, result);
			prepareScopeItems(selectedContainer, ModelType.SYNONYM, result);
		}
		return ObjectSelectionDialogTableInput.forSelectableItems(result);
	}

	private void prepareScopeItems(IDboContainer dbScope, ModelType type, List<ISelectableDboListItem> dbScopeObjects) {
		// A null type adds nothing to the list.
		if (type == null) return;

			IDboCollection<? extends IDbo> databaseObjectCollection= dbScope.getCollection(type);
			for (IDbo currentItem: databaseObjectCollection) {
				if (currentItem instanceof ISynonym) {					
					IDbo synonymTarget = getSynonymTarget(currentItem);
					// A null target or a synonym cycle fails this instanceof test, so that synonym
					// is left out. The row keeps the synonym itself as its object and stores the
					// resolved target beside it.
					if (synonymTarget instanceof ISqlQueryable)  {
						WSelectableAliasedDbo result = addSelectableAliasedDbo(currentItem, dbScopeObjects);
						result.setSynonymTarget(synonymTarget);
					}
				} else if (currentItem instanceof ISqlQueryable) {
					// Objects that are neither synonyms nor ISqlQueryable are not listed.
					addSelectableAliasedDbo(currentItem, dbScopeObjects);
				}
			}
	}
	@Override
	public String getDefaultTitle() {
		// The default title is the same text as the window title.
		return ADD_DATABASE_OBJECT;
	}
	@Override
	public String getDefaultMessage() {
		return SELECT_DATABASE_OBJECT;
	}
	public final void setWizardStructure(
			NewSchemaBrowserDbObjectWizardStructure value) {
		this.wizardStructure = value;
	}	
}
