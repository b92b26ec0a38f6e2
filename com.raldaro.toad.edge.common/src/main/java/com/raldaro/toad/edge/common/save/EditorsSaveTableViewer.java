/*
 * Builds the table of the multi-editor save dialog: a composite with a TableColumnLayout holds a
 * TableViewer whose content provider and input are both the controller, so each row is one dirty
 * MPart. The constructor only prepares the composite; createViewer must run next, before selectAll
 * or deselectAll, since those use the viewer. The three columns show the part name, a Save Editor
 * check box and an Execute DML Statement check box, and select all and deselect all rewrite every
 * part's response through the controller and then refresh the table.
 */
package com.raldaro.toad.edge.common.save;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class EditorsSaveTableViewer {
    private TableViewer tableViewer;
    private final TableColumnLayout tableColumnLayout = new TableColumnLayout();
    private final Composite tableViewerComposite;
    private final EditorsSaveUserResponseController controller;

    EditorsSaveTableViewer(Composite parent, EditorsSaveUserResponseController controller) {
        tableViewerComposite = new Composite(parent, SWT.NONE);
        tableViewerComposite.setLayout(tableColumnLayout);
        this.controller = controller;
        setLayout();
    }

    private void setLayout() {
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // heightHint 200 and widthHint 480 set the preferred size; minimumWidth 220 is the floor
        // when the dialog is narrowed.
        gridData.heightHint = 200;
        gridData.minimumWidth = 220;
        gridData.widthHint = 480;
        tableViewerComposite.setLayoutData(gridData);
    }

    void createViewer() {
        tableViewer = new TableViewer(tableViewerComposite, SWT.FULL_SELECTION | SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gridData.minimumHeight = 300;
        tableViewer.getControl().setLayoutData(gridData);
        tableViewer.getTable().setHeaderVisible(true);

        // On Windows the native selection highlight is suppressed, leaving only the check boxes to
        // mark state.
        if (Util.isWindows()) {
            createInvisibleSelection();
        }

        createColumns();

        tableViewer.setContentProvider(controller);
        tableViewer.setInput(controller);
    }

    private void createInvisibleSelection() {
        tableViewer.getTable().addListener(SWT.EraseItem, event -> {
            // Clearing HOT stops the hover highlight; a selected row is then painted with the
            // table background and SELECTED is cleared, so the native selection color is not
            // drawn.
            event.detail &= ~SWT.HOT;
            if ((event.detail & SWT.SELECTED) == 0) {
                return;/* item not selected */
            }
            final Table table = (Table) event.widget;
            final int clientWidth = table.getClientArea().width;
            GC gc = event.gc;
            Color oldBackground = gc.getBackground();
            gc.setBackground(table.getBackground());
            gc.fillRectangle(0, event.y, clientWidth, event.height);
            gc.setBackground(oldBackground);
            event.detail &= ~SWT.SELECTED;
        });
    }

    private void createColumns() {
        TableViewerColumn tableViewerColumnName = new TableViewerColumn(tableViewer, SWT.NONE);
        tableViewerColumnName.setLabelProvider(new EditorSaveTableViewerNameLabelProvider());
        // Weights 42, 28 and 30 add up to 100, so at a 480 pixel width the columns get about 202,
        // 134 and 144 pixels; only the Name column is resizable and none can be moved.
        setColumnProperties(tableViewerColumnName.getColumn(), new SaveableColumnProperties(42, true, false, "Name"));

        TableViewerColumn tableViewerColumnEditor = new TableViewerColumn(tableViewer, SWT.CENTER);
        tableViewerColumnEditor.setLabelProvider(new EditorSaveCheckLabelProvider());
        tableViewerColumnEditor.setEditingSupport(new EditorSaveDataEditingSupport(tableViewer));
        setColumnProperties(tableViewerColumnEditor.getColumn(), new SaveableColumnProperties(28, false, false, "Save Editor"));

        TableViewerColumn tableViewerColumnExtension = new TableViewerColumn(tableViewer, SWT.CENTER);
        tableViewerColumnExtension.setLabelProvider(new ResultSaveCheckLabelProvider());
        tableViewerColumnExtension.setEditingSupport(new ResultSaveDataEditingSupport(tableViewer));
        setColumnProperties(tableViewerColumnExtension.getColumn(), new SaveableColumnProperties(30, false, false, "Execute DML Statement"));
    }

    private void setColumnProperties(TableColumn columnName, SaveableColumnProperties saveableColumnProperties) {
        columnName.setText(saveableColumnProperties.getColumnName());
        columnName.setResizable(saveableColumnProperties.isResizable());
        columnName.setMoveable(saveableColumnProperties.isMoveable());
        // The column weights, not fixed pixel widths, decide how TableColumnLayout shares the
        // composite's width.
        tableColumnLayout.setColumnData(columnName, new ColumnWeightData(saveableColumnProperties.getColumnWeight(), true));
    }

    void selectAll() {
        controller.selectAll();
        // refresh(true) also updates labels, so the check boxes redraw with the new flags.
        tableViewer.refresh(true);
    }

    void deselectAll() {
        controller.deselectAll();
        tableViewer.refresh(true);
    }
}
