/*
 * Shows a resizable single-column list of connections and records the one the user picks when OK
 * is pressed. The content provider builds the list from the connection service, keeping only
 * connectors whose platform matches the optional database system filter, that are not in the omit
 * list and that have a current container. Entries are sorted by the viewer sorter and shown with
 * an icon and display name. Callers read the choice through getCn after the dialog closes; it
 * stays null if nothing was selected.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class CnSelectionDialog extends TDialog {
	
	/**
	 * Set only in okPressed; null until the user confirms a selection.
	 */
	private IConnector cn;
	private TableViewer viewer;
	/**
	 * Starts empty so the filter in getElements excludes nothing when the one-argument constructor
	 * is used; the other constructors replace it with the caller's list.
	 */
	private List<IConnector> connectorsToOmmit = new ArrayList<>();
	/**
	 * When null, connectors of every database system are listed.
	 */
	private DatabaseSystem databaseSystem;
	
	public CnSelectionDialog(Shell parent) {
		super(parent);
        setShellStyle(SWT.CLOSE | SWT.RESIZE);
	}

	public CnSelectionDialog(Shell parent, List<IConnector> connectorsToOmmit) {
		this(parent);
		this.connectorsToOmmit = connectorsToOmmit;
	}
	
	public CnSelectionDialog(Shell parent, List<IConnector> connectorsToOmmit, DatabaseSystem databaseSystem) {
		this(parent, connectorsToOmmit);
		this.databaseSystem = databaseSystem;
	}
	
	@Override
	public String getWindowTitle() {
		return "Select Connection";
	}
	
	@Override
	public Image getWindowImage() {
		return ImageAdapter.CONNECTION.getImage();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) comp.getLayout();
		layout.numColumns = 1;
		GridData data = new GridData(GridData.FILL_BOTH);
		data.minimumWidth = 500;
		data.minimumHeight = 300;
		comp.setLayoutData(data);
		Table table = new Table(comp, SWT.BORDER);
		table.setLinesVisible(false);
		table.setHeaderVisible(false);
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		viewer = new TableViewer(table);
		viewer.setContentProvider(new IStructuredContentProvider() {
			@Override
			public void dispose() { }
			@Override
			public Object[] getElements(Object inputElement) {
				List<IConnector> connections = new ArrayList<>();
				connections.removeAll(connectorsToOmmit);
				for (IConnector cn : ConnectionService.getInstance().getConnections(IConnector.class)) {
			        if (hasConnectionAllowedLanguage(cn) && !connectorsToOmmit.contains(cn) && ActiveContainerService.getInstance().getCurrentContainer(cn).isPresent()) {
						connections.add(cn);
					}
				}
				return connections.toArray();
			}
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
		});
		// A default ViewerSorter orders entries by their label text, so the list is alphabetical
		// by display name.
		viewer.setSorter(new ViewerSorter());
		viewer.setLabelProvider(new LabelProvider() {
			public Image getImage(Object element) {
				if (element instanceof IConnector) return IconFactory.get((IConnector) element);
				else return null;
			}
			public String getText(Object element) {
				return ((IConnector)element).getDisplayName();
			}
		});
		viewer.setInput("");
		// Preselects the first row after sorting so OK works without a click; on an empty table
		// nothing is selected.
		table.select(0);
		return comp;
	}
	
	private boolean hasConnectionAllowedLanguage(IConnector cn) {
		// Accepts any connector when no filter is set; otherwise the platform's database system
		// must be the same instance as the filter, compared with ==.
		if ((databaseSystem != null && cn.getPlatform().getDatabaseSystem() == databaseSystem) || databaseSystem == null) return true;
        return false;
	}

	public IConnector getCn() {
		return cn;
	}
	
	@Override
	protected boolean isResizable() {
		return true;
	}
	
	@Override
	protected void okPressed() {
		// Takes only the first element; the table allows a single selection because SWT.MULTI was
		// not set.
		Object selection = ((StructuredSelection)viewer.getSelection()).getFirstElement();
		// With no selection the previous value of cn is kept, so getCn returns null unless an
		// earlier OK set it.
		if (selection != null) this.cn = (IConnector) selection;
		super.okPressed();
	}
	
}
