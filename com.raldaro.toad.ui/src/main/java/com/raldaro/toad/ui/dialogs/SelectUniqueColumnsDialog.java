/*
 * Lets the user check table columns to add to a unique constraint, and appends the checked ones to
 * an observable list owned by the caller. The table's content is every column of the queryable
 * object, and the filter then removes primary-key columns, columns whose data type lacks the
 * UniqueDataType extension, and columns already in the caller's list. Because of that filter, no
 * column can be added twice. The checked set is bound to the dialog's binding context with a
 * validation message. On OK the checked columns are added to the list; on cancel the list is not
 * changed.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

import java.util.Arrays;

import org.eclipse.core.databinding.observable.IObservableCollection;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SelectUniqueColumnsDialog extends StatusTitleAreaDialog {
    /**
     * Rejects, in order, primary-key columns, columns whose type lacks the unique extension, and
     * columns already in observableList. The last check reads the list whenever filtering runs, so
     * it reflects the list's state at that time.
     */
    private final class ColumnsViewerFilter extends ViewerFilter {
        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            if (((ISqlColumn)element).isPrimaryKeyColumn()) {
                return false;
            }
            if (!((ISqlColumn)element).getDbDataType().containsExtension(UniqueDataType.class)) {
                return false;
            }
            if (observableList.contains(element)) {
                return false;
            }
            return true;
        }
    }

    private final class ColumnsContentProvider extends SimpleTableContentProvider {
        @Override
        public Object[] getElements(Object inputElement) {
            // Ignores inputElement and reads the columns from the dbo field, which is the same
            // object passed to setInput.
            return dbo.getColumns().toArray();
        }
    }

    private final class ColumnsLabelProvider extends SimpleTableLabelProvider {
        @Override
        public String getColumnText(Object element, int columnIndex) {
            // Index 0 is the Name column and index 1 the Data type column, matching the order in
            // which the TableColumns are created; any further index shows empty text.
            switch (columnIndex) {
                case 0:
                    return ((ISqlColumn)element).getName();
                case 1:
                    return ((ISqlColumn)element).getDbDataType().getName();
                default:
                    return ""; //$NON-NLS-1$
            }
        }
    }

    private final ISqlQueryable dbo;
    private final IObservableList<ISqlColumn> observableList;
    private CheckboxTableViewer viewer;

    public static void open(final Shell activeShell, final ISqlQueryable table, final IObservableList<ISqlColumn> observableList) {
        new SelectUniqueColumnsDialog(activeShell, table, observableList).open();
    }

    private SelectUniqueColumnsDialog(Shell activeShell, ISqlQueryable dbo, IObservableList<ISqlColumn> observableList) {
        super(activeShell);
        this.dbo = dbo;
        this.observableList = observableList;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: the table, then the select/unselect buttons beside it.
        composite.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gd);
        
        Table table = new Table(composite, SWT.BORDER | SWT.CHECK | SWT.MULTI);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        
        TableColumn colName = new TableColumn(table, SWT.NONE);
        colName.setWidth(100);
        colName.setText("Name");
        
        TableColumn tblclmnDatatype = new TableColumn(table, SWT.NONE);
        tblclmnDatatype.setWidth(100);
        tblclmnDatatype.setText("Data type");
        
        viewer = new CheckboxTableViewer(table);
        CheckableSupport.enhance(viewer);
        
        viewer.setContentProvider(new ColumnsContentProvider());
        viewer.setLabelProvider(new ColumnsLabelProvider());
        
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Size hints in pixels for the table's preferred size; it can still grow because it fills
        // and grabs both directions.
        gd.heightHint = 220;
        gd.widthHint = 180;
        table.setLayoutData(gd);
        
        ButtonsColumnComposite buttonsComposite = new ButtonsColumnComposite(composite);
        CheckableSupport.createSelectAllButton(viewer, buttonsComposite, 8);
        CheckableSupport.createUnselectAllButton(viewer, buttonsComposite, 8);

        viewer.setComparator(new ViewerComparator());
        // The input is the dbo itself, which ColumnsContentProvider reads columns from.
        viewer.setInput(dbo);
        viewer.setFilters(new ViewerFilter[] { new ColumnsViewerFilter() });
        
        // Observes the checked elements as IColumn values and ties them to the binding context
        // with the given message. The raw cast is needed to pass the observable as an
        // IObservableCollection.
        DataBindingFactory.bindListNotNullValidation(getBindingContext(), (IObservableCollection) ViewersObservables.observeCheckedElements(viewer, IColumn.class), "Some columns must be selected");

        return composite;
    }

    @Override
    public String getDefaultMessage() {
        return "Select columns for unique constraint";
    }

    @Override
    public String getDefaultTitle() {
        return "Select Columns";
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.COLUMNS.getImage();
    }

    @Override
    public String getWindowTitle() {
        return "Select Columns";
    }

    @Override
    protected void okPressed() {
        // Appends in the order that getCheckedElements returns; the raw List cast lets the Object
        // array be added to the typed list.
        observableList.addAll((java.util.List) Arrays.asList(viewer.getCheckedElements()));
        super.okPressed();
    }

}
