/*
 * Privileges table with a name column and a centred Granted column that changeState switches
 * between a loading display and bound privilege data. In the loading state the input is the only
 * row, shown through the DBO name or the loading placeholder. In the loaded state an observable
 * list content provider feeds Privilege beans, whose name and granted values a checkbox label
 * provider renders. The given painter receives item measure and paint events and is handed each
 * new checkbox provider. Call changeState before setInput, since a switch clears the input.
 */
package com.raldaro.toad.ui.viewer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.dialogs.AbstractGrantPrivilegesDialog;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class UserPermissionsEditor extends TableViewer {

	public enum EEditorState {
		LOADING, LOADED
	}

	private EEditorState currentState;
	private final TableViewerColumn privilegesViewerNameColumn;
	private final TableViewerColumn privilegesViewerGrantColumn;
	private final CellAlignedImagePainter columnPainter;
	/**
	 * Both loading providers are created once in the constructor and reused on every switch to
	 * LOADING.
	 */
	IContentProvider loadingContentProvider;
	IBaseLabelProvider loadingLabelProvider;

	public UserPermissionsEditor(Composite parent, CellAlignedImagePainter columnPainter, int style) {
		super(parent, style | SWT.BORDER | SWT.FULL_SELECTION);
		this.columnPainter = columnPainter;
		TableColumnLayout columnLayout = new TableColumnLayout();
		// The parent's layout is replaced with a TableColumnLayout, which sizes the columns from
		// the column data set below.
		parent.setLayout(columnLayout);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(getControl());
		Table privilegesTable = getTable();
		privilegesTable.addListener(SWT.MeasureItem, this.columnPainter);
		privilegesTable.addListener(SWT.PaintItem, this.columnPainter);
		privilegesTable.setHeaderVisible(true);
		privilegesTable.setLinesVisible(true);

		privilegesViewerNameColumn = new TableViewerColumn(this, SWT.NONE);
		TableColumn nameColumn = privilegesViewerNameColumn.getColumn();
		columnLayout.setColumnData(nameColumn, new ColumnWeightData(1, 230, false));
		nameColumn.setWidth(230);
		nameColumn.setText("Privilege Name");

		privilegesViewerGrantColumn = new TableViewerColumn(this, SWT.CENTER);
		TableColumn grantColumn = privilegesViewerGrantColumn.getColumn();
		grantColumn.setAlignment(SWT.CENTER);
		grantColumn.setWidth(70);
		grantColumn.setText("Granted");
		grantColumn.setResizable(false);
		columnLayout.setColumnData(grantColumn, new ColumnPixelData(35, false, true));

		// Both columns carry weight 1, so spare width is split evenly, with minimums of 230 pixels
		// for the name and 70 for the grant column.
		columnLayout.setColumnData(grantColumn, new ColumnWeightData(1, 70, false));

		loadingLabelProvider = new LoadingStateLabelProvider();
		loadingContentProvider = new LoadingStateContentProvider();

	}

	public TableViewerColumn getGrantColumn() {
		return privilegesViewerGrantColumn;
	}

	public void changeState(EEditorState state) {
		// Asking for the current state again returns at once, leaving input and providers
		// untouched.
		if (state.equals(currentState)) {
			return;
		}

		this.currentState = state;

		// StructuredViewer.setInput requires a content provider, so the very first switch skips
		// it; later switches drop the old input, and the caller must set a new one afterwards.
		if (getContentProvider() != null) {
			setInput(null);
		}
		if (this.currentState.equals(EEditorState.LOADING)) {
			setLabelProvider(loadingLabelProvider);
			setContentProvider(loadingContentProvider);
		} else {
			ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
			IObservableMap[] observeMaps = new IObservableMap[2];
			observeMaps[0] = PojoProperties.value(AbstractGrantPrivilegesDialog.Privilege.class, "name")
					.observeDetail(listContentProvider.getKnownElements());
			observeMaps[1] = PojoProperties.value(AbstractGrantPrivilegesDialog.Privilege.class, "granted")
					.observeDetail(listContentProvider.getKnownElements());
			setLabelProvider(new ObservableMapCheckBoxLabelProvider(observeMaps));
			setContentProvider(listContentProvider);
			// A fresh label provider is built on every switch to LOADED, so the painter is handed
			// the new one each time.
			columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) getLabelProvider());
		}
	}

	private class LoadingStateContentProvider extends SimpleTableContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// The input itself is the only row, for example the DBO whose privileges are still
			// loading.
			return new Object[] { inputElement };
		}

	}

	private class LoadingStateLabelProvider extends CollectionTableLabelProvider {

		@Override
		public String doGetColumnText(Object element, int columnIndex) {
			// An IDbo input shows its name in column 0; a LoadingCollectionsObject is handled by
			// the base class before this hook runs.
			if (element instanceof IDbo && columnIndex == 0) {
				return ((IDbo) element).getName();
			}
			return "";
		}
	}

}
