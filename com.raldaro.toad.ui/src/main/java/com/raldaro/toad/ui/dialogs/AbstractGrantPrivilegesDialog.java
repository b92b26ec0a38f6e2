/*
 * Lets the user pick a database user from a combo and edit, in a checkbox table, which privileges
 * that user holds on one database object, keeping a script preview in step with each edit. The
 * users collection and the chosen user's privileges collection may not be loaded yet. If so, each
 * is resolved asynchronously under one shared listener whose callback re-enters
 * initUsersComboInput and re-applies the combo selection that drives the table. The user field
 * carries the chosen user's display name between the combo, getSelectedUser and reloadDbModel.
 * Check All, Clear All and table clicks all end in valueChanged, which rebuilds the preview from
 * getScript.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.DbModel;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IPrivilegeList;
import com.raldaro.toad.model.IUser;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.ModelCollectionAdapterUI;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.viewer.UserPermissionsEditor;
import com.raldaro.toad.ui.viewer.UserPermissionsEditor.EEditorState;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractGrantPrivilegesDialog<U extends IUser, O extends IDbo> extends SinglePropertyEditExecutorDialog
{
	/**
	 * Model root, taken as the parent of the edited object's root; its connector resolves
	 * collections in loadCollection.
	 */
	protected final DbModel root;
	/**
	 * Display name of the chosen user; getSelectedUser compares it with
	 * DboNameFactory.createDisplayName of each user, and UserChangedListener overwrites it on
	 * every non-empty combo selection.
	 */
	protected String user;
	protected UserPermissionsEditor privilegesViewer;
	
	private ComboViewer userComboViewer;

	/**
	 * One table row: a privilege type and whether it is granted, with the value given at
	 * construction kept so that isOriginalValue can tell whether the row was edited.
	 */
	public static class Privilege
	{
		private final IPrivilegeList type;
		private final String name;
		private final boolean originalValue;
		private boolean granted;
		
		public Privilege(IPrivilegeList type, boolean granted)
		{
			super();
			this.type = type;
			this.name = this.type.toString();
			this.granted = granted;
			this.originalValue = granted;
		}

		public IPrivilegeList getType()
		{
			return type;
		}

		public boolean isGranted()
		{
			return granted;
		}

		public void setGranted(boolean granted)
		{
			this.granted = granted;
		}

		public String getName()
		{
			return name;
		}
		
		/**
		 * True while granted still equals the constructor value; e.g. built with true, set to
		 * false and then back to true, it reports true again.
		 */
		public boolean isOriginalValue()
		{
			if (granted != originalValue)
			{
				return false;
			}
			
			return true;
		}
	}
	
	private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();
	private final Shell shell;
	/**
	 * Registered on whichever collection is still loading, users or privileges; on resolution it
	 * calls initUsersComboInput whichever collection fired.
	 */
	private final ICollectionListener loadedListener;
	
	/**
	 * Rows that Check All and Clear All flip in place; the table shows them through the data
	 * binding.
	 */
	protected List<Privilege> input;

	/**
	 * Privileges collection of the last chosen user, kept so that its listener can be removed when
	 * another user is chosen or the dialog closes.
	 */
	private IDboCollection<? extends IPrivilege> privilegesCollection;

	public AbstractGrantPrivilegesDialog(Shell parentShell, O dbo, String user)
	{
		super(parentShell, dbo);
		this.shell = parentShell;
		this.user = user;
		// The cast requires the parent of the object's root to be a DbModel; anything else throws
		// ClassCastException here.
		root = (DbModel) this.dbo.getRoot().getParent();
		// Built once and reused for both collections, so the same instance can later be removed
		// from either by identity.
		this.loadedListener = new ModelCollectionAdapterUI(shell)
		{
			@Override
			protected void collectionResolved(IModelCollection<?> collection)
			{
				initUsersComboInput();
			}
		};
	}

	protected abstract IDboCollection<U> getUsers();

	protected abstract List<Privilege> initPrivileges(U user);

	protected abstract IDboCollection<?extends IPrivilege> getPrivilegesCollection(final U selectedUser);

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		
		final Composite innerDialogArea = new Composite(composite, 8388608);
		GridLayoutFactory.swtDefaults().applyTo(innerDialogArea);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(innerDialogArea);
				
		userComboViewer = new ComboViewer(innerDialogArea, SWT.READ_ONLY | SWT.DROP_DOWN);
		userComboViewer.setContentProvider( ArrayContentProvider.getInstance() );
		userComboViewer.setLabelProvider(new UserComboLabelProvider());
		userComboViewer.addSelectionChangedListener(new UserChangedListener());
		// Sorts users by the label text from UserComboLabelProvider.
		userComboViewer.setComparator(new ViewerComparator());
		GridDataFactory.fillDefaults().grab(true, false).applyTo(userComboViewer.getControl());
		
		final Composite tableArea = new Composite(innerDialogArea, 8388608);
		// Two columns: the privileges table on the left and the button column, added after it, on
		// the right.
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(tableArea);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableArea);
		
		privilegesViewer = createPermissionsTableViewer(tableArea);
		
		final ButtonsColumnComposite buttonsArea = new ButtonsColumnComposite(tableArea);
		
		Button btnCheckAll = buttonsArea.addButton(NLS.bind("Check All", dbo.getType().getDisplayName().toLowerCase()));
		btnCheckAll.addSelectionListener(new SelectionAdapter()
		{
		    @Override
		    public void widgetSelected(SelectionEvent e)
		    {
				// Rows are changed in the model rather than through the cell editor, so the table
				// is redrawn to show the new check marks and the preview is rebuilt by hand.
				for (Privilege priv : input)
				{
					priv.setGranted(true);
				}
				
				privilegesViewer.getTable().redraw();
		    	valueChanged();
		    }
		});		

		Button btnClearAll = buttonsArea.addButton(NLS.bind("Clear All", dbo.getType().getDisplayName().toLowerCase()));
		btnClearAll.addSelectionListener(new SelectionAdapter()
		{
		    @Override
		    public void widgetSelected(SelectionEvent e)
		    {
				for (Privilege priv : input)
				{
					priv.setGranted(false);
				}
				
				privilegesViewer.getTable().redraw();
		    	valueChanged();
		    }
		});		
		
		// Shows the loading state until initUsersComboInput, called at the end, has data for the
		// table.
		privilegesViewer.changeState(EEditorState.LOADING);
		
		// Any click in the table refreshes the preview; the disposed check keeps a late event from
		// touching a destroyed table.
		privilegesViewer.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				if (privilegesViewer != null && !privilegesViewer.getTable().isDisposed()) {
					valueChanged();
				}
			}
		});

		// Editing support must exist before cell editing hooks the viewer's column editor, and the
		// combo is filled last because its selection listener fills the table built above.
		initDataBindings();
		initializeCellEditing();
		
		initUsersComboInput();
		
		return composite;
	}
	 
	protected void valueChanged() {
		// Replaces the preview text with the source of a freshly built script, so the preview
		// reflects the rows as they are now.
		getCodePreviewWidget().getViewerTextObservable().setValue(getScript().getSource());
	}

	private void initUsersComboInput()
	{
		// With users loaded, the listener is removed so that later resolutions of this collection
		// no longer refill the combo.
		if (getUsers().isLoaded())
		{
			getUsers().removeListener(loadedListener);

			List<U> users = getUsers().getModels();
			userComboViewer.setInput(users.toArray());
			
			// Prefers the user whose display name matches the user field and falls back to the
			// first user in model order; with no users the selection is emptied.
			U selectedUser = getSelectedUser();
			if (selectedUser == null && !users.isEmpty())
			{
				selectedUser = users.get(0);
			}
			
			// Setting the selection reaches UserChangedListener, which fills the privileges table
			// for that user.
			userComboViewer.setSelection(selectedUser == null ? StructuredSelection.EMPTY : new StructuredSelection(selectedUser));
		}
		else
		{
			// Users are not loaded yet: show the loading state and a placeholder input, then
			// request resolution; the listener calls back here once it is done.
			privilegesViewer.changeState(EEditorState.LOADING);
			getUsers().addListener(loadedListener);
			loadCollection(getUsers());
			privilegesViewer.setInput(new LoadingCollectionsObject());
		}
	}

	private void loadCollection(IDboCollection<? extends IDbo> collection)
	{
		this.root.getConnector().asyncResolveCollectionCritical(collection);
	}

	/**
	 * Linear scan of the loaded users; returns the first whose display name equals the user field,
	 * or null when none matches or user is null.
	 */
	protected U getSelectedUser()
	{
		for (U modelUser : getUsers().getModels())
		{
			if (DboNameFactory.createDisplayName(modelUser).equals(user))
			{
				return modelUser;
			}
		}
		
		return null;
	}

	private void initializeCellEditing() {
		CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
		columnsEditorUpdater.setCellViewer(this.privilegesViewer);
		this.privilegesViewer.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
	}
	
	private void initDataBindings()
	{		
	    // Binds the checkbox cell editor's value bean property to each row's granted field; the
	    // row side uses Pojo access because Privilege fires no property change events.
	    CellEditor cellEditor = new CheckBoxCellEditorBound(privilegesViewer.getTable());

		IValueProperty cellEditorProperty = BeanProperties.value("value");

		IBeanValueProperty valueProperty;

		valueProperty = PojoProperties.value("granted");

		privilegesViewer.getGrantColumn().setEditingSupport(ObservableValueEditingSupport
				.create(privilegesViewer, getBindingContext(), cellEditor, cellEditorProperty, valueProperty));
	}

	private UserPermissionsEditor createPermissionsTableViewer(Composite tableArea)
	{
		Composite tableContainer = new Composite(tableArea, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(tableContainer);
		
		return new UserPermissionsEditor(tableContainer, columnPainter, SWT.NONE);
	}
	
	@Override
	public Image getWindowImage()
	{
		return ImageAdapter.EDIT_PRIVILEGES.getImage();
	}
	
	@Override
	public String getWindowTitle()
	{
		return NLS.bind("Edit {0} Privileges", Str.initcap(dbo.getType().getDisplayName(), true));
	}

	@Override
	public String getDefaultTitle()
	{
		return NLS.bind("Edit {0} Privileges", Str.initcap(dbo.getType().getDisplayName(), true));
	}

	@Override
	public String getDefaultMessage()
	{
		return NLS.bind("Set {0} privileges for user.", dbo.getType().getDisplayName().toLowerCase());
	}
	
	private class UserComboLabelProvider extends LabelProvider
	{
		@Override
		public String getText(Object element)
		{
			return DboNameFactory.createDisplayName((IUser) element);
		}
	}
	
	private class UserChangedListener implements ISelectionChangedListener
	{
		@Override
		public void selectionChanged(SelectionChangedEvent event)
		{
			// Only the first selected element counts; an empty selection leaves the user field and
			// the table as they were.
			Object selection = ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (selection != null)
			{
				// Stored so that getSelectedUser and reloadDbModel later find this same user.
				user = DboNameFactory.createDisplayName((IUser) selection);
				
				initTableInput((U) selection);
				
				valueChanged();
			}
		}
		
		private void initTableInput(U selectedUser)
		{
			if (selectedUser == null)
			{
				privilegesViewer.setInput(null);
				return;
			}
			
			IDboCollection<?extends IPrivilege> collection = getPrivilegesCollection(selectedUser);
			// Moves the listener off the previous user's collection so that its resolution no
			// longer rebuilds the combo; if the same collection comes back, it keeps its listener.
			if (privilegesCollection != null && privilegesCollection != collection)
			{
				privilegesCollection.removeListener(loadedListener);
			}
			privilegesCollection = collection;
			if (collection.isLoaded())
			{
				collection.removeListener(loadedListener);
					
				// Clearing the input before switching to LOADED drops the old rows or placeholder;
				// rows are then built afresh from initPrivileges for this user.
				privilegesViewer.setInput(null);
				privilegesViewer.changeState(EEditorState.LOADED);
				privilegesViewer.setInput(DataBindingFactory.createList(initPrivileges(selectedUser)));
			}
			else
			{
				// Not loaded: show the placeholder, listen and request resolution; the listener
				// then re-runs initUsersComboInput, which reselects this user by name.
				privilegesViewer.changeState(EEditorState.LOADING);
				collection.addListener(loadedListener);
				loadCollection(collection);
				privilegesViewer.setInput(new LoadingCollectionsObject());
			}
		}
	}
	
	@Override
	protected void reloadDbModel()
	{
		super.reloadDbModel();
		
		// Reloads the currently chosen user after the base reload.
		getSelectedUser().load(LoadType.RELOAD);
	}
	
	@Override
	public boolean close()
	{
		// The users collection and the current privileges collection are unhooked here.
		getUsers().removeListener(loadedListener);
		// Stays null until a user has been chosen, so there may be no privileges listener to
		// unhook.
		if (privilegesCollection != null)
		{
			privilegesCollection.removeListener(loadedListener);
		}
		
		return super.close();
	}
}
