/*
 * Displays an IDataset as a table, rebuilding the columns and reading all rows each time the input
 * changes. Every row becomes an Object array of image/text pairs, with slots 2k and 2k+1 feeding
 * table column k, which the label provider reads back by index. Column 0 is a fixed zero-width
 * placeholder kept across inputs. Each dataset column whose name starts with ICON_ gets no table
 * column but supplies the image of the next shown column.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.ui.images.IconFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DatasetViewer extends TableViewer {

	public DatasetViewer(Composite parent, int style) {
		super(parent, style);
		getTable().setHeaderVisible(true);

		// Placeholder column: inputChanged disposes only the columns after it, and each refresh
		// sets its width back to zero.
		TableColumn tc = new TableColumn(getTable(), SWT.LEFT);
		tc.setWidth(0);
		tc.setResizable(false);

		setLabelProvider(new SimpleTableLabelProvider() {

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return (Image) ((Object[]) element)[columnIndex * 2];
			}

			@Override
			public String getColumnText(Object element, int columnIndex) {
				Object obj = ((Object[]) element)[columnIndex * 2 + 1];
				return obj == null ? "" : obj.toString();
			}
		});

		setContentProvider(new SimpleTableContentProvider() {
			private Object[] data;

			private void createColumns(Table table, IDataset ds) {
				int colCount = ds.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					int colType = ds.getColumn(i).dataType;
					String colName = ds.getColumn(i).name;
					if (!colName.startsWith("ICON_")) {
						// data type 2 is right-aligned
						TableColumn tc = new TableColumn(table, colType == 2 ? SWT.RIGHT : SWT.LEFT);
						tc.setText(colName);
					}
				}
			}

			private Object[] getColumnData(IDataset ds) {
				int colCount = ds.getColumnCount();
				List<Object[]> rsData = new ArrayList<>();
				while (ds.next()) {
					// For columns ICON_A, NAME, COUNT the 8-slot array gets the icon in slot 2,
					// NAME's value in 3 and COUNT's in 5, so table column 1 shows NAME with the
					// icon.
					Object[] colData = new Object[(colCount + 1) * 2];
					int col = 2;
					for (int i = 0; i < colCount; i++) {
						String colName = ds.getColumn(i).name;
						if (colName.startsWith("ICON_")) {
							colData[col] = IconFactory.getImage(ds.getString(i));
						} else {
							colData[col + 1] = ds.get(i);
							col += 2;
						}
					}
					rsData.add(colData);
				}
				return rsData.toArray();
			}

			@Override
			public Object[] getElements(Object inputElement) {
				return data;
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				Table table = (Table) viewer.getControl();
				IDataset ds = (IDataset) newInput;
				table.clearAll();
				while (table.getColumnCount() > 1) {
					table.getColumn(1).dispose();
				}
				if (ds == null) {
					data = new Object[0];
				} else {
					createColumns(table, ds);
					data = getColumnData(ds);
				}
			}
		});
	}

	@Override
	protected void internalRefresh(Object element, boolean updateLabels) {
		super.internalRefresh(element, updateLabels);
		// Packing clamps widths to at least 50, so passing 0 is what hides the placeholder again.
		ViewerUtil.packAllColumns(getTable(), 0);
	}
}
