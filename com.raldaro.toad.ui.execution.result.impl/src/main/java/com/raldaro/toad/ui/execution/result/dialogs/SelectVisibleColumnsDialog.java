/*
 * Shows a dialog where the user ticks which result columns stay visible, then reports the names of
 * the unticked ones. A checkbox table is bound to a bean model: the model's column list feeds the
 * rows, and the checked rows are bound both ways to the model's selected-column set. A second
 * binding validates the model's derived "selected" flag, so an error status appears while no
 * column is checked. Bindings must be created before the model is filled, because filling it is
 * what populates the table and the binding object is needed for the first validation.
 */
package com.raldaro.toad.ui.execution.result.dialogs;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.execution.result.dialog.ISelectVisibleColumnsDialog;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

import java.beans.PropertyChangeEvent;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;

public class SelectVisibleColumnsDialog extends StatusTitleAreaDialog implements ISelectVisibleColumnsDialog {

	private final IDataModelViewerInput input;
	private final SelectVisibleColumnsModel viewModel;
	/**
	 * Caller's initial set of visible columns; it is copied into the model when the dialog area is
	 * built, and the dialog never writes back to it.
	 */
	private final Set<IDataModelViewerColumn> visibleColumns;
	private SelectVisibleColumnsViewer columnsViewer;
	/**
	 * Null until initDataBindings runs; createDialogArea and selectionChanged both rely on it
	 * being set by then.
	 */
	private Binding columnSelectedBinding;

	private final class LabelProvider extends SimpleTableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			// Only IColumn elements get an object-specific image; any other element falls back to
			// the generic column icon, and the column index is ignored because the table has a
			// single column.
			if (element instanceof IColumn) {
				return DboImageProvider.get((IColumn) element).getImage();
			}
			return ImageAdapter.COLUMN.getImage();
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof IDataModelViewerColumn) {
				return ((IDataModelViewerColumn) element).getName();
			}

			// Non-column elements are shown by their toString text.
			return element.toString();
		}
	}

	private final class SomeColumnSelectedValidator implements IValidator {

		@Override
		public IStatus validate(Object value) {
			// The value is the model's "selected" flag, which is true whenever the selected-column
			// set is non-empty, so an error status here means nothing is checked.
			if ((Boolean) value)
				return ValidationStatus.ok();
			else
				return ValidationStatus.error("At least one column must be selected!");
		}
	}

	public SelectVisibleColumnsDialog(IDataModelViewerInput input, Set<IDataModelViewerColumn> visibleColumns) {
		// Display.getCurrent() returns null off the UI thread, so the dialog must be constructed
		// on the UI thread.
		super(Display.getCurrent().getActiveShell());
		this.input = input;
		this.visibleColumns = visibleColumns;
		viewModel = new SelectVisibleColumnsModel();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite control = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(control, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		// The name comparator the viewer installs for sortColumns = true is removed again further
		// down, so rows end up in the input's order.
		columnsViewer = new SelectVisibleColumnsViewer(composite, true);
		CheckableSupport.enhance(columnsViewer);

		Table table = columnsViewer.getTable();
		GridLayoutFactory.fillDefaults().applyTo(table);
		// Width hint -1 leaves the default width, while the height hint asks for about 200 pixels
		// of table.
		GridDataFactory.fillDefaults().grab(true, true).hint(-1, 200).applyTo(table);

		ButtonsColumnComposite buttonComposite = new ButtonsColumnComposite(composite);
		CheckableSupport.createSelectAllButton(columnsViewer, buttonComposite, SWT.PUSH);
		CheckableSupport.createUnselectAllButton(columnsViewer, buttonComposite, SWT.PUSH);

		// Binding first means the two model setters below flow straight into the table rows and
		// check states.
		initDataBindings();

		viewModel.setColumns(input.getColumns());
		viewModel.setSelectedColumns(visibleColumns);
		// Validates once up front. For example, an empty visibleColumns set makes the model's flag
		// false, so the error shows before the user touches anything.
		columnSelectedBinding.validateTargetToModel();
		// Registered after the initial fill; every later model event, such as a check toggled
		// through the set binding, re-runs the validation.
		viewModel.addPropertyChangeListener(this::selectionChanged);
		// Set after ViewerSupport.bind, replacing the name-only label provider that bind installs
		// with one that also supplies icons.
		columnsViewer.setLabelProvider(new LabelProvider());
		columnsViewer.setComparator(null);

		return control;
	}

	private void selectionChanged(PropertyChangeEvent evt) {
		columnSelectedBinding.validateTargetToModel();
	}

	@Override
	public String getDefaultMessage() {
		return "Select columns that should be visible";
	}

	@Override
	public String getDefaultTitle() {
		return "Select visible columns";
	}

	@Override
	public Image getWindowImage() {
		return ImageAdapter.SELECT_COLUMNS.getImage();
	}

	@Override
	public String getWindowTitle() {
		return "Select visible columns";
	}

	private void initDataBindings() {
		 IObservableSet<?> checkedElements = ViewersObservables.observeCheckedElements(columnsViewer, IDataModelViewerColumn.class);
		 IObservableList<?> list = BeanProperties.list(SelectVisibleColumnsModel.class, "columns").observe(viewModel);
	   	 ViewerSupport.bind(columnsViewer, list,
	   			 PojoProperties.values(IDataModelViewerColumn.class, new String[] { "name" }));
	   	 IObservableSet<?> columnsSet = BeanProperties.set(SelectVisibleColumnsModel.class, "selectedColumns", IDataModelViewerColumn.class).observe(viewModel);

	   	 // Two-way binding. Ticking a row writes a new set through setSelectedColumns, which also
	   	 // recomputes the "selected" flag the validator checks.
	   	 getBindingContext().bindSet(checkedElements, columnsSet);

	   	 // Only used to validate that at least one column is checked
	   	 columnSelectedBinding = getBindingContext().bindValue(
				PojoProperties.value(SelectVisibleColumnsModel.class, "selected").observe(viewModel),
				new WritableValue<Boolean>(),
				new UpdateValueStrategy().setAfterConvertValidator(new SomeColumnSelectedValidator()),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	public Set<String> getColumnsToHide() {
		// A copy of the model's set, so the filter below sees a stable snapshot.
		Set<IDataModelViewerColumn> selectedColumns = viewModel.getSelectedColumns();

		// Keeps the model's column order. For example, columns A, B, C with {B} checked yields A
		// and C.
		Stream<IDataModelViewerColumn> hiddenColumns = viewModel.getColumns().stream().filter(column -> !selectedColumns.contains(column));
		// Collected by name into a set, so two hidden columns with the same name produce a single
		// entry.
		return hiddenColumns.map(IDataModelViewerColumn::getName).collect(Collectors.toSet());
	}

}
