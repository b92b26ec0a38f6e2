/*
 * Shows a resizable dialog that lists the referenced tables passed in by the caller, each row with
 * a check box, a schema name and a table name. The caller's list itself is the viewer input, so
 * ticking writes isSelected straight onto its items, and getReferencedDbos returns that same list.
 * Select All, Unselect All, Invert Selection and the check-box cell editor each end in refreshUI.
 * refreshUI redraws the table and enables OK only while at least one item is ticked. The buttons
 * cast each row to WSqlConvertableObject, so the list must hold that type.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.dialogs.TTitleAreaDialog;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.CheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.data.WSqlConvertableObject;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class AddReferencesDialog extends TTitleAreaDialog {

    TableViewer viewer;
    private final List<IWSqlConvertableObject> referencedDbos;
    private TableViewerColumn checkColumn;

    public AddReferencesDialog(Shell parentShell, List<IWSqlConvertableObject> referencedDbos) {
        super(parentShell);
        this.referencedDbos = referencedDbos;
    }

    @Override
    public String getWindowTitle() {
        return "New Referenced Tables";
    }

    /**
     * A fixed width hint of 130 gives every side button the same width in the one-column panel.
     */
    private Button createButton(Composite parent, String label) {
        Button btn = new Button(parent, SWT.PUSH);
        btn.setText(label);
        GridData gd = new GridData();
        gd.widthHint = 130;
        btn.setLayoutData(gd);
        return btn;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Composite control = (Composite) super.createButtonBar(parent);
        control.setLayout(LayoutFactory.createGridLayout(2, 5, 5, 3, 3));
        return control;
    }

    /**
     * The panel fills the second column of the two-column main grid, beside the table, and stacks
     * the buttons vertically with no margins.
     */
    private void createButtonsPanel(Composite parent) {
        Composite buttonsPanel = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        buttonsPanel.setLayout(gl);
        GridData gd = new GridData(GridData.FILL_VERTICAL);
        buttonsPanel.setLayoutData(gd);

        Button selectBtn = createButton(buttonsPanel, "Select All");
        selectBtn.addListener(SWT.Selection, event -> handleCheck(true));
        Button unselectBtn = createButton(buttonsPanel, "Unselect All");
        unselectBtn.addListener(SWT.Selection, event -> handleCheck(false));

        Button invertBtn = createButton(buttonsPanel, "Invert Selection");
        // Flips each row on its own, so two ticked rows and one unticked row become one ticked and
        // two unticked.
        invertBtn.addListener(SWT.Selection, event -> {
            for (TableItem item : viewer.getTable().getItems()) {
                WSqlConvertableObject o = (WSqlConvertableObject) item.getData();
                o.setIsSelected(!o.getIsSelected());
            }
            refreshUI();
        });
    }

    private void createColumns(TableViewer table) {
        // A narrow column with an empty header holds only the check box.
        checkColumn = createTableColumn(table, "", 30, SWT.NONE);
        checkColumn.setLabelProvider(new CheckBoxLabelProvider() {
            @Override
            public boolean isChecked(Object element, int columnIndex) {
                return ((ISelectionSupport) element).getIsSelected();
            }

            @Override
            protected boolean isEnabled(Object element, int columnIndex) {
                // Every row stays editable, so any item can be ticked or unticked.
                return true;
            }
        });

        TableViewerColumn schemaColumn = createTableColumn(table, "Schema", 110, SWT.NONE);
        schemaColumn.setLabelProvider(new CellLabelProvider() {

            @Override
            public void update(ViewerCell cell) {
                // The schema shown is the name of the wrapped object's parent, so every item needs
                // an object that has a parent.
                cell.setText(((ISelectableDboListItem) cell.getElement()).getDbo().getParent().getName());
            }
        });

        TableViewerColumn tableNameColumn = createTableColumn(table, "Table Name", 110, SWT.NONE);
        tableNameColumn.setLabelProvider(new CellLabelProvider() {

            @Override
            public void update(ViewerCell cell) {
                cell.setText(((ISelectableDboListItem) cell.getElement()).getDbo().getName());
            }
        });
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // Separators go above and below the content area, directly in the dialog's parent
        // composite.
        createSeparator(parent);

        Composite composite = new Composite(parent, SWT.FILL);
        composite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 3, 3));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The height hint of 350 sets the starting size, and the area still grows with the window.
        gd.heightHint = 350;
        composite.setLayoutData(gd);

        createTable(composite);

        createSeparator(parent);
        // Fixes the minimum window size at the computed size of the first layout, so the dialog
        // cannot shrink below it.
        getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return composite;
    }

    @Override
    public String getDefaultMessage() {
        return "Add new Referenced Tables";
    }

    @Override
    public String getDefaultTitle() {
        return "New Tables";
    }

    private void createSeparator(Composite parent) {
        Label titleBarSeparator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
        titleBarSeparator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    private void createTable(Composite parent) {
        Composite mainPanel = new Composite(parent, SWT.FILL);
        GridLayout gl = new GridLayout(2, false);
        mainPanel.setLayout(gl);
        mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        viewer = new TableViewer(mainPanel, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        viewer.getTable().setLayoutData(gd);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        createColumns(viewer);
        createButtonsPanel(mainPanel);
        // The content provider is set before the input, so the list's items become the table rows
        // at once.
        viewer.setContentProvider(ArrayContentProvider.getInstance());

        viewer.setInput(referencedDbos);

        DataBindingContext bindingContext = new DataBindingContext();
        // Overriding deactivate refreshes after each cell edit, so the OK button follows the new
        // selection.
        CellEditor cellEditor = new CheckBoxCellEditorBound(viewer.getTable()) {
            @Override
            public void deactivate() {
                refreshUI();
            }
        };

        // Binds the editor's "value" bean property to each item's "isSelected" POJO property, so a
        // click writes through setIsSelected.
        IValueProperty cellEditorProperty = BeanProperties.value("value");
        IBeanValueProperty valueProperty = PojoProperties.value("isSelected");
        checkColumn.setEditingSupport(ObservableValueEditingSupport.create(viewer, bindingContext, cellEditor, cellEditorProperty, valueProperty));
    }

    private TableViewerColumn createTableColumn(TableViewer table, String label, int width, int style) {
        TableViewerColumn viewerColumn = new TableViewerColumn(table, style);
        viewerColumn.getColumn().setText(label);
        viewerColumn.getColumn().setWidth(width);
        viewerColumn.getColumn().setAlignment(SWT.LEFT_TO_RIGHT);

        return viewerColumn;
    }

    public List<IWSqlConvertableObject> getReferencedDbos() {
        return referencedDbos;
    }

    /**
     * Sets every row to the same state and then refreshes, so OK turns off after Unselect All.
     */
    private void handleCheck(boolean check) {
        for (TableItem item : viewer.getTable().getItems()) {
            ((WSqlConvertableObject) item.getData()).setIsSelected(check);
        }
        refreshUI();
    }

    private void refreshUI() {
        viewer.refresh();
        // getButton gives null before the button bar exists, and in that case only the table is
        // refreshed.
        Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null) {
            okButton.setEnabled(isAtLeastOneRefencedDboSelected());
        }
    }

    private boolean isAtLeastOneRefencedDboSelected() {
        // An empty list gives false, which leaves OK disabled.
        return referencedDbos.stream().anyMatch(ISelectionSupport::getIsSelected);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

}
