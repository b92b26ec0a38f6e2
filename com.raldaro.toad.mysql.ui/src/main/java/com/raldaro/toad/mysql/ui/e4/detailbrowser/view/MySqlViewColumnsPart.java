/*
 * Shows the columns of a MySQL view as a read-only, five-column table. createColumns fixes the
 * column order, and the label provider's index switches follow it: name with an icon, upper-cased
 * data type, size, a not-null marker and comment. initTableViewer installs that provider and a
 * context menu and, when an outline page exists, binds the viewer's single selection to it.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.view;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractColumnsSubpart;
import com.raldaro.toad.ui.detailbrowser.viewer.ColumnsViewerHelper;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class MySqlViewColumnsPart extends AbstractColumnsSubpart {

	private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.view.columns.popup";

	@Override
	protected void createColumns(final TableViewer viewer) {
		// The order of these headers gives indices 0 to 4 used by both label provider switches, so
		// reordering needs all three changed together.
		new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Column name                              ");
		new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Data type");
		new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Size   ");
		new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Nullable");
		new TableColumn(viewer.getTable(), SWT.LEFT | SWT.WRAP).setText("Comment");
	}

	@Override
	protected void initTableViewer(final TableViewer viewer) {
		super.initTableViewer(viewer);
		viewer.setLabelProvider(new LabelProvider());
		menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
		// Binding happens only if an outline page is present; observing the viewer's single
		// selection lets the outline follow the row picked.
		getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
	}

	/**
	 * Left empty, so clicking a cell edits nothing.
	 */
	@Override
	protected void editCell(final ViewerCell cell) {
	}

	private final class LabelProvider extends CollectionTableLabelProvider {

		@Override
		public Image doGetColumnImage(final Object element, final int columnIndex) {
			switch (columnIndex) {
				case 0:
					// Only column 0 gets an icon, and only for IColumn elements; every other case
					// returns null, leaving the cell without an image.
					return OptionalInstance.of(element, IColumn.class).map(DboImageProvider::get)
							.map(IImageAdapter::getImage)
							.orElseGet(() -> null);
				default:
					return null;
			}
		}

		private String doGetColumnText(final IMySqlColumn column, final int columnIndex) {
			final String name = column.getName();
			switch (columnIndex) {
				case 0:
					return name;
				case 1:
					return column.getDataType().getType().toUpperCase();
				case 2:
					return ColumnsViewerHelper.getSizeScale(column.getDataType(), column.getConnector());
				case 3:
					// Nullable columns show an empty cell, so only columns that reject nulls are
					// marked.
					return column.isNullable() ? "" : "Not null ";
				case 4:
					return column.getComment();
				default:
					return "";
			}
		}

		@Override
		protected String doGetColumnText(final Object element, final int columnIndex) {
			// Elements that are not MySQL columns render as empty text in every column.
			return OptionalInstance.of(element, IMySqlColumn.class).map(column -> doGetColumnText(column, columnIndex))
					.orElseGet(
							() -> "");
		}
	}
}
