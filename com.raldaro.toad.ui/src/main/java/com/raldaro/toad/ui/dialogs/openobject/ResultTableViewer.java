/*
 * Shows search results in a two-column table of object name and path. The input must be a Set, and
 * getElements casts it to TreeSet. The label provider passes text and image requests on to
 * getElementText and getElementImage, and draws the path column in dark gray.
 */
package com.raldaro.toad.ui.dialogs.openobject;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IOwnerable;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.ObjectPathVisitor;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class ResultTableViewer extends TableViewer {

	ResultTableViewer(Composite parent) {
		super(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		initialize();
	}

	private void initialize() {
		GridData gridData = new GridData (GridData.FILL, GridData.FILL, true, true);
		Table table = getTable();
		table.setLayoutData(gridData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableColumn c = new TableColumn(table, SWT.FLAT);
		c.setText("Object name");
		c.setWidth(250);

		c = new TableColumn(table, SWT.FLAT);
		c.setWidth(400);
		c.setText("Path");
		
		setContentProvider(new IStructuredContentProvider() {
			
			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
			@Override
			public void dispose() {
			}
			
			@Override
			public Object[] getElements(Object inputElement) {
				// 'Set' is only accepted class here
				if(inputElement instanceof Set) {
					// A Set that is not a TreeSet fails this cast with ClassCastException. Input
					// that is not a Set gives an empty table.
					return ((TreeSet<IDbo>) inputElement).toArray(new IDbo[0]);
				}
				else {
					return new IDbo[0];
				}
			}
		});
		
		setLabelProvider(new SimpleTableLabelProvider() {

			@Override
			public String getColumnText(Object element, int columnIndex) {
				return getElementText(element, columnIndex);
			}

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				if(element == null) return null;
				return getElementImage(element, columnIndex);
			}
			
			@Override
			public Color getForeground(Object element, int columnIndex) {
				switch(columnIndex) {
				case 1:
					return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
				default:
					return super.getForeground(element, columnIndex);
				}
			}
		});
	}
	
	/**
	 * Column 0 shows the object's own icon. Column 1 shows the owner's icon when the parent is a
	 * container and the object is ownerable, and the parent's icon otherwise. Any other column
	 * gets no image.
	 */
	private Image getElementImage(Object element, int columnIndex) {
		IDbo dboElement = (IDbo)element;
		switch(columnIndex) {
		case 0:
			return DboImageProvider.get(dboElement).getImage();
		case 1:
			IDbo parent = dboElement.getParent();
			if (parent instanceof IDboContainer && element instanceof IOwnerable) {
				// If no owner is available from the asynchronous lookup, the Optional falls back
				// to the object itself, so its own icon is shown.
				return DboImageProvider.get(OwnerableHelper.findOwnerAsync((IOwnerable) element).orElse(dboElement)).getImage();
			}
			else {
				return DboImageProvider.get(dboElement.getParent()).getImage();
			}
		}
		return null;
	}

	private String getElementText(Object item, int columnIndex) {
		// A null row gives empty text in every column.
		if(item == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		IDbo dboItem = (IDbo)item;
		
		switch(columnIndex) {
		case 0:
			sb.append(DboNameFactory.createDisplayName(dboItem));
			break;
		case 1:
			IDbo parent = dboItem.getParent();
			// Objects without a parent get an empty path. Columns other than 0 and 1 are always
			// empty.
			if(parent != null){
				appendOwner(dboItem, sb);
			}
		}			
			
		return sb.toString();
	}
	
	private void appendOwner(IDbo item, StringBuilder sb) {
		// The path is built by the visitor while it visits the item, and is read back only after
		// accept returns.
		ObjectPathVisitor op = ObjectPathVisitor.getVisitor();
		item.accept(op);
		sb.append(op.getDboPath());
	}

}
