/*
 * Base for popups that show a data type's allowed values as a single-column table, with check
 * boxes when the type is SET. createDialogArea builds the table through createTable, and every
 * selection change calls the subclass's storeNewSelection to turn the table state into the editor
 * value. setType has to run before the dialog area is created, because createTable reads type once
 * to pick the table style. The label is the data type's display name in upper case.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.DisplayNameVisitor;
import com.raldaro.toad.ui.popupeditors.api.ISetEnumSupport;

import java.util.List;
import java.util.Locale;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class SetEnumAbstractPopupEditor extends AbstractPopupEditor implements ISetEnumSupport {
    protected List<String> typeValues;
    protected TableViewer tableViewer;
    /**
     * Defaults to SET, so subclasses get check boxes unless they call setType with another type.
     */
    ISetEnumSupport.PopupEditorType type = ISetEnumSupport.PopupEditorType.SET;
    /**
     * Values longer than this are cut when shown: a 150-character value shows its first 100
     * characters followed by "...".
     */
    private static final int MAX_TEXT_LENGTH = 100;

    public SetEnumAbstractPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String displayName) {
        super(parentShell, convertor, displayName);
    }

    public void setTypeValues(List<String> values) {
        // Fills typeValues from the convertor; createTable reads it, so it must be set before the
        // dialog area is built.
        typeValues = convertor.getTypeValues();
    }

    public void setType(ISetEnumSupport.PopupEditorType type) {
        this.type = type;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout(1, false);
        gl.marginWidth = 3;
        gl.marginHeight = 3;
        composite.setLayout(gl);
        GridData dg = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        composite.setLayoutData(dg);

        createTable(composite);

        parent.pack();
        parent.getShell().pack();
        return parent;
    }

    protected void createTable(Composite parent) {
        GridData gd = new GridData(GridData.FILL_BOTH);
        // SET tables get a check box per row with single selection; any other type gets a plain
        // table.
        int style = type.equals(ISetEnumSupport.PopupEditorType.SET) ? SWT.CHECK | SWT.SINGLE : SWT.NONE;

        tableViewer = new TableViewer(parent, style | SWT.BORDER);
        tableViewer.getTable().setLayoutData(gd);
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());

        TableViewerColumn col = new TableViewerColumn(tableViewer, SWT.NONE);
        col.setLabelProvider(new ColumnLabelProvider() {
            // Cuts long values only for display; the element itself keeps its full text.
            public void update(ViewerCell cell) {
                String text = (String) cell.getElement();
                cell.setText(text.length() <= MAX_TEXT_LENGTH ? text : text.substring(0, MAX_TEXT_LENGTH) + "...");
            }
        });

        tableViewer.getTable().setHeaderVisible(false);
        // The table's input is an array built from typeValues when the table is created, so later
        // changes to the list are not shown.
        tableViewer.setInput(typeValues.toArray());
        // Every selection change calls storeNewSelection, so the value is rebuilt from the current
        // table state each time.
        tableViewer.addSelectionChangedListener(event -> storeNewSelection());
        addResizeListener(tableViewer.getTable());
        addCellLabelProvider(tableViewer);
    }

    protected abstract void storeNewSelection();

    /**
     * After any cell update, every column is packed to its content; the resize listener then
     * stretches the last column to fill the rest.
     */
    private void addCellLabelProvider(TableViewer tableViewer) {
        tableViewer.setLabelProvider(new StyledCellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                super.update(cell);
                if (TableViewer.class.isInstance(this.getViewer())) {
                    Table table = tableViewer.getTable();
                    int n = table.getColumnCount();
                    for (int i = 0; i < n; i++) {
                        TableColumn c = table.getColumn(i);
                        c.pack();
                    }
                }

            }
        });
    }

    /**
     * Gives the last column whatever width is left in the client area. For example, with a client
     * width of 300, one column of width 120 and no grid lines (one column means 0 * lineWidth),
     * diff is 180 and the column becomes 300 wide. If the columns are wider than the area, diff is
     * negative and the last column shrinks.
     */
    private void addResizeListener(Table table) {
        table.addListener(SWT.Resize, event -> {
            Table localTable = (Table) event.widget;
            int columnCount = localTable.getColumnCount();
            // With no columns there is no last column to resize.
            if (columnCount == 0) {
                return;
            }
            Rectangle area = localTable.getClientArea();
            int totalAreaWdith = area.width;

            int lineWidth = localTable.getGridLineWidth();
            // Grid lines sit only between columns, so n columns have n - 1 lines.
            int totalGridLineWidth = (columnCount - 1) * lineWidth;

            int totalColumnWidth = 0;
            for (TableColumn column : localTable.getColumns()) {
                totalColumnWidth += column.getWidth();
            }

            int diff = totalAreaWdith - (totalColumnWidth + totalGridLineWidth);

            TableColumn lastCol = localTable.getColumns()[columnCount - 1];

            lastCol.setWidth(diff + lastCol.getWidth());
        });
    }

    @Override
    protected String getLabel() {
        // For example, a display name of "set" shows as "SET", upper-cased with the default
        // locale.
        DisplayNameVisitor displayNameVisitor = new DisplayNameVisitor();
        convertor.getDataType().accept(displayNameVisitor);
        return displayNameVisitor.get().toUpperCase(Locale.getDefault());
    }
}
