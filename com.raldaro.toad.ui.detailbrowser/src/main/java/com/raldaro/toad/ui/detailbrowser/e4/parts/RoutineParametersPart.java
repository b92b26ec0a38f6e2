/*
 * Shows a routine's arguments in a table, one row per argument, with an icon, name, type, mode,
 * position, length, size and scale. initTableViewer sets up the label and content providers and
 * registers the popup menu. When the current object is a routine, it then gives the viewer the
 * routine's sorted argument set, which the content provider turns into the row array. _loadData
 * loads the object and doRefresh asks for a lazy reload, and neither one touches the viewer
 * directly.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.IDefaultValue;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RoutineParametersPart extends AbstractTableViewerSubpart {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.routine.parameters.popup"; //$NON-NLS-1$

    /**
     * Accepts only a RoutineArgumentSortedSet as input; any other input, including null, yields an
     * empty array, so the table shows no rows rather than failing.
     */
    private final class ContentProvider implements IStructuredContentProvider {
        @Override
        public Object[] getElements(Object inputElement) {
            return OptionalInstance.of(inputElement, RoutineArgumentSortedSet.class)
                    .map(RoutineArgumentSortedSet::toArray)
                    .orElseGet(() -> new RoutineArgument[0]);
        }
    }

    private final class ArgumentsLabelProvider extends SimpleTableLabelProvider{
        /**
         * Only the first column carries an icon, taken from the argument itself; every other
         * column returns null, meaning no image.
         */
        public Image getColumnImage(Object element, int columnIndex) {
            if(columnIndex == 0){
                return IconFactory.getImage((RoutineArgument)element);
            }
            return null;
        }

        @Override
        public String getColumnText(Object element, int columnIndex) {
            // The cast relies on every row being a RoutineArgument, which holds because the
            // content provider only emits the elements of that set.
            final RoutineArgument routineArgument = (RoutineArgument)element;

            switch(columnIndex){
                case 0: return routineArgument.getDisplayName();
                case 1: return routineArgument.getDataType().toUpperCase();
                // An argument with an empty name at position 0 gets a blank mode cell; any other
                // argument, for example one named X at position 1, shows the name of its mode
                // constant.
                case 2: return Str.isEmpty(routineArgument.getName()) && routineArgument.getPosition() == 0? "" : routineArgument.getMode().name();
                case 3: return String.valueOf(routineArgument.getPosition());
                // Length, size and scale may be null, and a null value renders as an empty cell
                // instead of the text "null".
                case 4: return routineArgument.getLength() == null? "" : routineArgument.getLength().toString();
                case 5: return routineArgument.getDataTypeMedatada().getSize() == null? "" : routineArgument.getDataTypeMedatada().getSize().toString();
                case 6: return routineArgument.getDataTypeMedatada().getScale() == null? "" : routineArgument.getDataTypeMedatada().getScale().toString();
                case 7:
                    IDefaultValue defaultValue = routineArgument.getDefaultValue();
                    return defaultValue != null ? defaultValue.getExpression() : "";

                default: return "";
            }

        }
    }

    @Override
    protected void _loadData(IProgressMonitor monitor) {
        // Loads the object only when one is present; with no object nothing happens.
        getDbo().ifPresent(ILoadable::load);
    }

    @Override
    protected void _showLoadingData() {
        // Don't do highlight the parts
    }

    @Override
    protected void createColumns(TableViewer viewer) {
        Table table = viewer.getTable();
        // Column order here must match the indices used by getColumnText and getColumnImage: 0
        // name, 1 data type, 2 mode, 3 position, 4 length, 5 size (headed Precision), 6 scale.
        TableColumn col = new TableColumn(table, SWT.LEFT);
        col.setText("Name                    ");
        col = new TableColumn(table, SWT.LEFT);
        col.setText("Data type");
        col = new TableColumn(table, SWT.CENTER);
        col.setText("Mode");
        col = new TableColumn(table, SWT.CENTER);
        col.setText("Position");
        col = new TableColumn(table, SWT.CENTER);
        col.setText("Length");
        col = new TableColumn(table, SWT.CENTER);
        col.setText("Precision");
        col = new TableColumn(table, SWT.CENTER);
        col.setText("Scale");
    }

    protected IBaseLabelProvider createLabelProvider() {
        return new ArgumentsLabelProvider();
    }

    @Override
    public void doRefresh() {
        // Asks the object for a lazy reload rather than refreshing the table itself; with no
        // object this does nothing.
        getDbo().ifPresent(ILoadable::reloadLazy);
    }

    private void setInput(RoutineArgumentSortedSet args) {
        viewer.setInput(args);
    }

    @Override
    protected void initTableViewer(TableViewer viewer) {
        super.initTableViewer(viewer);

        menuService.registerContextMenu(viewer.getTable(), getPopupMenuId());

        Table table = viewer.getTable();
        table.setHeaderVisible(true);

        // The providers are set before any input, because a JFace structured viewer requires a
        // content provider to be present when setInput is called.
        viewer.setLabelProvider(createLabelProvider());
        viewer.setContentProvider(new ContentProvider());

        // Input is set only when the object is an IRoutine; otherwise the table keeps no input and
        // shows no rows.
        OptionalInstance.ofOptional(getDbo(), IRoutine.class)
                .map(IRoutine::getRoutineArguments)
                .ifPresent(this::setInput);
    }

    /**
     * Subclasses can override this to have initTableViewer register a different context menu id.
     */
    protected String getPopupMenuId() {
        return POPUP_MENU_ID;
    }
}
