/*
 * Shows the arguments of an executable as a five-column table: name, type, a Null checkbox, input
 * value and output value. The constructor wires label providers and editing support per column,
 * mouse and key handlers that toggle the Null state or open editors, and a cursor hint over
 * clickable cells, then sets the executable as input. Value changes reported to the cell editor
 * listener fan out to registered ExecutableChangeListeners. Result-set outputs are shown by
 * switching to a matching tab of an enclosing TabFolder, and the table can be narrowed to input
 * arguments only.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.ExecutableArgument;
import com.raldaro.toad.ui.run.IExecutableArgument;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ExecutableArgumentsViewer
        extends TableViewer
{

    /**
     * Notified in registration order by fireExecutableChanging; addListener keeps out null and any
     * entry already present by equals.
     */
    private final List<ExecutableChangeListener> listeners = new ArrayList<ExecutableChangeListener>();

    /**
     * Handed out through getCellEditorListener. Only value changes are forwarded, as a validity
     * flag, to the registered listeners; cancel and apply do nothing.
     */
    ICellEditorListener cellEditorListener = new ICellEditorListener()
    {

        public void cancelEditor()
        {
            // no implementation
        }

        public void editorValueChanged(boolean oldValidState, boolean newValidState)
        {
            fireExecutableChanging(newValidState);
        }

        public void applyEditorValue()
        {
            // no implementation
        }
    };

    /**
     * Composite the table was created in; showCursor walks two levels up from it to find a
     * TabFolder.
     */
    private Composite parent;

    private TableViewerColumn outColumn;

    /**
     * Column indices in creation order, so columns must be created in this order.
     * ArgumentsLabelProvider and the mouse and key handlers compare against them.
     */
    public static final int ARG_NAME_INDEX = 0;
    public static final int ARG_TYPE_INDEX = 1;
    public static final int ARG_NULL_INDEX = 2;
    public static final int ARG_INPUT_INDEX = 3;
    public static final int ARG_OUTPUT_INDEX = 4;

    protected void fireExecutableChanging(boolean isValid)
    {
        for (ExecutableChangeListener l : listeners) {
            l.executableChanging(isValid);
        }
    }

    public void addListener(ExecutableChangeListener listener)
    {
        if (listener == null) {
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public ExecutableArgumentsViewer(Composite parent, int viewerStyle, AbstractExecutableObject executable)
    {
        super(parent, viewerStyle);

        this.parent = parent;
        setContentProvider(new ArgumentsContentProvider());
        Table table = getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        table.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

        createColumn(ARG_NAME_INDEX, "Argument", 150);

        createColumn(ARG_TYPE_INDEX, "Type", 100);

        table.setSelection(0);

        // createColumn first gives the Null column an ArgumentsLabelProvider. The
        // NullInputLabelProvider set below replaces it, so the column paints a checkbox instead of
        // text.
        TableViewerColumn column = createColumn(ARG_NULL_INDEX, "Null", 40);
        NullInputLabelProvider labelProvider = new NullInputLabelProvider();
        column.setLabelProvider(labelProvider);
        column.getColumn().setResizable(false);
        // A mouse press anywhere in the Null column toggles the argument between null and its last
        // value via performNull.
        column.getViewer().getControl().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseDown(MouseEvent e)
            {
                ViewerCell cell = getCell(new Point(e.x, e.y));
                if ((cell != null) && (cell.getColumnIndex() == ARG_NULL_INDEX)) {
                    performNull(cell);
                }
            }
        });

        TableViewerColumn column2 = createColumn(ARG_INPUT_INDEX, "Input value", 180);
        column2.setEditingSupport(new InArgValueEditingSupport(column2.getViewer(), this));

        // Unlike the other columns, the output column uses OutArgLabelProvider, which shows
        // result-set outputs as underlined link text, together with read-only editing support.
        outColumn = new TableViewerColumn(this, SWT.NONE);
        outColumn.getColumn().setWidth(200);
        outColumn.getColumn().setMoveable(true);
        outColumn.getColumn().setText("Output value");
        outColumn.setLabelProvider(new OutArgLabelProvider());
        outColumn.setEditingSupport(new OutArgValueEditingSupport(outColumn.getViewer(), this));

        // Shows a hand cursor where a click has an effect: the Null cell of an input argument, or
        // the Null or Output cell of an output argument that is a result set. Everywhere else the
        // arrow cursor is restored.
        table.addMouseMoveListener(e -> {
            final ViewerCell cell = getCell(new Point(e.x, e.y));
            if ((cell != null) && ((cell.getColumnIndex() == ARG_NULL_INDEX) || (cell.getColumnIndex() == ARG_OUTPUT_INDEX))) {
                int columnIndex = cell.getColumnIndex();
                Object o = cell.getElement();
                if (o instanceof IExecutableArgument) {
                    IExecutableArgument arg = (IExecutableArgument) o;
                    if ((arg.isOut() && ((IExecutableArgument) o).isResultSet()) || (arg.isIn() && columnIndex == ARG_NULL_INDEX)) {
                        table.setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
                        return;
                    }
                }
            }
            table.setCursor(parent.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
        });

        setInput(executable);

        // Space or Enter opens the editor of the focused cell and, in the Null column, also
        // toggles null. Left and right arrows move focus to the neighbouring cell and select its
        // row. Every event counts as navigation, and anything but a key press returns no new cell.
        CellNavigationStrategy naviStrat = new CellNavigationStrategy()
        {
            @Override
            public ViewerCell findSelectedCell(ColumnViewer v, ViewerCell cell, Event event)
            {
                ViewerCell nextCell = null;
                if (event.type == SWT.KeyDown) {
                    switch (event.keyCode) {
                        case SWT.SPACE:
                        case SWT.CR:
                        case SWT.KEYPAD_CR:
                            v.editElement(cell.getElement(), cell.getColumnIndex());
                            if (cell.getColumnIndex() == ARG_NULL_INDEX) {
                                performNull(cell);
                            }
                            break;
                        case SWT.ARROW_LEFT:
                            nextCell = cell.getNeighbor(ViewerCell.LEFT, false);
                            break;
                        case SWT.ARROW_RIGHT:
                            nextCell = cell.getNeighbor(ViewerCell.RIGHT, false);
                            break;
                        default:
                            break;
                    }
                    if ((nextCell != null) && (nextCell.getItem() instanceof TableItem)) {
                        getTable().setSelection((TableItem) nextCell.getItem());
                    }
                }
                return nextCell;
            }

            @Override
            public boolean isNavigationEvent(ColumnViewer viewer, Event event)
            {
                return true;
            }

        };

        // The focus cell manager draws the focused cell with FocusCellOwnerDrawHighlighter and
        // routes keys through the strategy above.
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(this, new FocusCellOwnerDrawHighlighter(this), naviStrat);

        // This strategy accepts only Enter, keypad Enter and Space as activation events. Any other
        // event, including a mouse click whose key code is none of these, is refused.
        ColumnViewerEditorActivationStrategy editorActivationStrategy = new ColumnViewerEditorActivationStrategy(this)
        {
            @Override
            protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event)
            {
                if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR || event.keyCode == SWT.SPACE) {
                    return true;
                }
                return false;
            }
        };
        editorActivationStrategy.setEnableEditorActivationWithKeyboard(true);
    }

    /**
     * Adds a movable column with the given header and width, labelled by an ArgumentsLabelProvider
     * for that column index.
     */
    private TableViewerColumn createColumn(int order, String header, int width)
    {
        TableViewerColumn column = new TableViewerColumn(this, SWT.NONE);
        column.getColumn().setWidth(width);
        column.getColumn().setMoveable(true);
        column.getColumn().setText(header);
        column.setLabelProvider(new ArgumentsLabelProvider(order));
        return column;
    }

    /**
     * Toggles the Null state of an input argument: a null value is replaced by the argument's last
     * string value, any other value is set to null, and the table is refreshed. Cells outside the
     * Null column and arguments that are not inputs are ignored.
     */
    private void performNull(ViewerCell cell)
    {
        if (cell != null && cell.getColumnIndex() == ARG_NULL_INDEX) {
            Object o = cell.getElement();
            if (o instanceof IExecutableArgument) {
                ExecutableArgument arg = (ExecutableArgument) o;
                if (arg.isIn()) {
                    arg.setInputValue((arg.getInputValue() == null) ? arg.getLastStringValue() : null);
                    refresh();
                }
            }
        }
    }

    public ICellEditorListener getCellEditorListener()
    {
        return cellEditorListener;
    }

    /**
     * Selects the first tab of the TabFolder two levels above the parent whose title is Cursor: or
     * Result: followed by the argument name, or just Result. For an argument named X, a tab titled
     * Cursor: X matches. Nothing happens if that ancestor is not a TabFolder or no tab matches.
     */
    public void showCursor(IExecutableArgument arg)
    {
        if (parent.getParent().getParent() instanceof TabFolder) {
            TabFolder tabFolder = (TabFolder) parent.getParent().getParent();
            for (TabItem item : tabFolder.getItems()) {
                if (("Cursor: " + arg.getName()).equals(item.getText()) ||
                        ("Result: " + arg.getName()).equals(item.getText()) ||
                        "Result".equals(item.getText())) {
                    tabFolder.setSelection(item);
                    break;
                }
            }
        }
    }

    /**
     * Hides every row that is not an input argument. The output column collapses to zero width and
     * is locked against resizing, so it cannot be dragged back open.
     */
    public void showInputValuesOnly()
    {
        addFilter(new ViewerFilter()
        {

            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element)
            {
                if (!(element instanceof IExecutableArgument)) {
                    return false;
                }
                return ((IExecutableArgument) element).isIn();
            }

        });
        outColumn.getColumn().setWidth(0);
        outColumn.getColumn().setResizable(false);
    }

}
