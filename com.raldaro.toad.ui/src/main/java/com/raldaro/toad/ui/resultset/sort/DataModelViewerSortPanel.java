/*
 * Shows the current result-set ordering as a row of chips, each with an ascending or descending
 * icon and the column name, and lets the user change it. setSortColumns stores the list and
 * rebuilds the chips. Double-clicking an icon flips the direction, double-clicking a name drops
 * that column, and selectSortColumns edits the list in a dialog. Each change is passed back
 * through the sort controller's applySort. The panel collapses to zero height while the list is
 * empty.
 */
package com.raldaro.toad.ui.resultset.sort;

import com.raldaro.toad.ui.execution.result.sort.api.IDataModelViewerSortPanel;
import com.raldaro.toad.ui.execution.result.sort.api.ISortController;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class DataModelViewerSortPanel extends Composite implements IDataModelViewerSortPanel
{
	private final Composite		compositeSort;
	private final ISortController sortController;
	/**
	 * Starts empty, so no chips exist until columns are set. The list is shared with callers and a
	 * removal changes it in place, so any list passed to setSortColumns must allow removal.
	 */
	private List<SortColumn> sortColumns = Collections.emptyList();

	public DataModelViewerSortPanel(Composite parent,
								    ISortController sortController)
	{
		super(parent, SWT.FLAT);
		this.sortController = sortController;
		
		GridLayoutFactory.fillDefaults()
						 .numColumns(2)
						 .spacing(10, 1)
						 .margins(2, 1)
						 .applyTo(this);
		
		// A height hint of 0 keeps the panel collapsed at start, and showControl switches this
		// hint between 0 and SWT.DEFAULT.
		GridDataFactory.fillDefaults()
					   .align(SWT.FILL, SWT.TOP)
					   .grab(true, false)
					   .hint(SWT.DEFAULT, 0)
					   .applyTo(this);
		
		Label labelSort = new Label(this, SWT.FLAT);
		labelSort.setText("Order by:");
		labelSort.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		labelSort.setToolTipText("Double click on the icon switches ASC/DESC\nDouble click on the text removes ordering");
		
		compositeSort = new Composite(this, SWT.FLAT | SWT.WRAP);
		GridLayout sortLayout = new GridLayout(1, false);
		sortLayout.marginWidth = 0;
		sortLayout.horizontalSpacing = 1;
		compositeSort.setLayout(sortLayout);
		compositeSort.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 0, 0));
		
		// A 1x1 placeholder gives the empty row a child before any chips exist, and
		// updateVisibility disposes it along with the other children.
		Label dummyLabel = new Label(compositeSort, SWT.FLAT);
		dummyLabel.setSize(1, 1);
		
		compositeSort.pack();
		compositeSort.layout();
	}
	
	private void updateVisibility()
	{
		// Chips are rebuilt from scratch on every update, so the old widgets and their listeners
		// are disposed first.
		for (Control element : compositeSort.getChildren())
			element.dispose();
		
		if (!sortColumns.isEmpty())
		{
			for (final SortColumn column : sortColumns)
			{
				// Only an explicit Boolean.TRUE counts as descending, so both null and FALSE show
				// as ascending.
				final boolean desc = column.getDesc() == Boolean.TRUE;
				
				((GridLayout) compositeSort.getLayout()).numColumns = sortColumns.size();
				
				final Composite border = new Composite(compositeSort, SWT.FLAT | SWT.NO_FOCUS | SWT.BORDER);
				GridLayout layout = new GridLayout(2, false);
				layout.marginHeight = 1;
				layout.marginWidth = 0;
				layout.horizontalSpacing = 0;
				layout.marginRight = 2;
				border.setLayout(layout);
				border.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 0, 0));
				border.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
				border.pack();
				
				Label imgLabel = new Label(border, SWT.FLAT | SWT.NO_FOCUS);
				imgLabel.addMouseListener(new MouseClickAdapter() {
					@Override public void mouseDoubleClicked(MouseEvent e)
					{
						// Flips the captured direction, then rebuilds the chips and sorts again
						// with the same list.
						column.setDesc(desc ? Boolean.FALSE : Boolean.TRUE);
						setSortColumns(sortColumns);
						sortController.applySort(sortColumns);
					}});
				imgLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
				imgLabel.setImage(desc ? ImageAdapter.SORT_DESC.getImage() : ImageAdapter.SORT_ASC.getImage());
				
				Label label = new Label(border, SWT.FLAT);
				label.setText(column.getColumnName());
				label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_HIGHLIGHT_SHADOW));
				label.addMouseListener(new MouseClickAdapter() {
					@Override public void mouseDoubleClicked(MouseEvent e)
					{
						// Removes the column from the shared list in place before rebuilding, and
						// when it was the last one the panel collapses.
						sortColumns.remove(column);
						setSortColumns(sortColumns);
						sortController.applySort(sortColumns);
					}});
				
				String tooltip = desc ? "Descending" : "Ascending";
				imgLabel.setToolTipText(tooltip);
				label.setToolTipText(tooltip);
				
				imgLabel.pack();
				label.pack();
				
				border.pack();
				
			}
			
			compositeSort.layout(true, true);
			showControl(this, true);
		}
		else
			showControl(this, false);
		
		// The grandparent is laid out again so that the changed height hint of this panel takes
		// effect in the surrounding area.
		getParent().getParent().layout(true, true);
	}
	
	private void showControl(Control control, boolean show)
	{
		// Assumes the control's layout data is a GridData, as it is set in the constructor.
		GridData gd = (GridData) control.getLayoutData();
		gd.heightHint = show ? SWT.DEFAULT : 0;
	}
	
	@Override public List<SortColumn> getAppliedSortColumns()
	{
		return sortColumns;
	}
	
	@Override public void setSortColumns(List<SortColumn> sortColumns)
	{
		this.sortColumns = sortColumns;
		updateVisibility();
	}
	
	@Override public void selectSortColumns()
	{
		SortOptionsDialog dlg = new SortOptionsDialog(Display.getCurrent().getActiveShell(), sortController.getViewerColumns(), getAppliedSortColumns());
		if (dlg.open() == Window.OK)
		{
			List<SortColumn> newSortColumns = dlg.getResult();
			// An unchanged selection returns early, so applySort is not called.
			if (newSortColumns.equals(getAppliedSortColumns()))
				return;
			
			setSortColumns(newSortColumns);
			sortController.applySort(getAppliedSortColumns());
		}
	}
}
