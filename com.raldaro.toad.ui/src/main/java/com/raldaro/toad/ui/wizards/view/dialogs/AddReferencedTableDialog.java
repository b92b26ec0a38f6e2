/*
 * Dialog that lets the user pick tables linked by foreign keys to one referent table and turns the
 * checked rows into joins for a view. setReferentObject must run before the dialog area is built:
 * it resolves the referent, or its synonym target, to a table, scans child and parent foreign keys
 * under a progress monitor, and fills three lists of selectable keys, one per mode.
 * createDialogArea then builds the mode radios and a check-box table whose input is the list for
 * the current mode; radio clicks go through setType and changeInput to swap that input. Each key
 * object is shared between the combined list and its parent-only or child-only list, so its
 * checked state carries across modes. createQueryJoins then reads only the checked keys of the
 * current mode's list.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.ColumnCellEditor;
import com.raldaro.toad.ui.wizards.model.view.QueryJoin;
import com.raldaro.toad.ui.wizards.model.view.SelectableForeginKey;
import com.raldaro.toad.ui.wizards.model.view.WDbView;
import com.raldaro.toad.ui.wizards.model.view.WSelectableAliasedDbo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class AddReferencedTableDialog extends StatusTitleAreaDialog {

    /**
     * Display modes for the referenced-table list; each value picks one of the three key lists
     * below, both for the table input and for createQueryJoins.
     */
    private enum Type {
        PARENT_CHILD,
        PARENT_ONLY,
        CHILD_ONLY
    }

    /**
     * Select type of referenced tables
     */
    private Type type = Type.PARENT_CHILD;
    /**
     * Holds every key found, parent and child alike; the same instances also sit in onlyParents or
     * onlyChildren, so a row checked in one mode stays checked in the others.
     */
    private final List<SelectableForeginKey> parentsAndChildren = new ArrayList<SelectableForeginKey>();
    private final List<SelectableForeginKey> onlyParents = new ArrayList<SelectableForeginKey>();
    private final List<SelectableForeginKey> onlyChildren = new ArrayList<SelectableForeginKey>();

    /**
     * Changes the mode and immediately swaps the table input, so it may only run once
     * tvReferencedTables exists; the radio listeners are the only callers.
     */
    private void setType(Type newType) {
        this.type = newType;
        changeInput();
    }

    private List<SelectableForeginKey> getOnlyChildren() {
        return onlyChildren;
    }

    private List<SelectableForeginKey> getOnlyParents() {
        return onlyParents;
    }

    private List<SelectableForeginKey> getParentsAndChildren() {
        return parentsAndChildren;
    }

    public AddReferencedTableDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Wraps the list for the current mode in a fresh observable list and makes it the viewer
     * input; any value other than CHILD_ONLY or PARENT_ONLY falls through to the combined list.
     */
    private void changeInput() {

        IObservableList selfList;

        if (type == Type.CHILD_ONLY) {
            selfList = DataBindingFactory.createList(getOnlyChildren(), SelectableForeginKey.class);

        } else if (type == Type.PARENT_ONLY) {
            selfList = DataBindingFactory.createList(getOnlyParents(), SelectableForeginKey.class);

        } else {
            selfList = DataBindingFactory.createList(getParentsAndChildren(), SelectableForeginKey.class);

        }
        // setInput needs the content provider, so initDataBindings sets it before its own call
        // here.
        tvReferencedTables.setInput(selfList);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /**
     * Builds the referent name field, the three mode radios and the five-column key table, then
     * wires bindings, radio state and cell editing. Reads referentObject, so setReferentObject
     * must already have been called.
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite composite = (Composite) super.createDialogArea(parent);

        Composite area = new Composite(composite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        area.setLayoutData(gd);
        area.setLayout(new GridLayout(1, false));

        // Two-column grid: the label and read-only name share the first row, and each radio is
        // preceded by an empty label so that it lines up under the text field in the second
        // column.
        Composite coTop = new Composite(area, SWT.NONE);
        coTop.setLayout(new GridLayout(2, false));
        coTop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        Label lblChooseObjectsRelatedTo = new Label(coTop, SWT.NONE);
        lblChooseObjectsRelatedTo.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblChooseObjectsRelatedTo.setText("Choose objects related to:");

        txChooseObjectsRelatedTo = new Text(coTop, SWT.BORDER);
        txChooseObjectsRelatedTo.setEnabled(false);
        txChooseObjectsRelatedTo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        txChooseObjectsRelatedTo.setText(referentObject.getComplexName());

        LabelFactory.createEmptyLabel(coTop);
        // PARENT_CHILD
        btIsParentChild = new Button(coTop, SWT.RADIO);
        btIsParentChild.setText("&All Referenced Tables");
        // ONLY_PARENT
        LabelFactory.createEmptyLabel(coTop);
        btIsOnlyParent = new Button(coTop, SWT.RADIO);
        btIsOnlyParent.setText("&Parent Tables");
        // ONLY CHILD
        LabelFactory.createEmptyLabel(coTop);
        btIsOnlyChild = new Button(coTop, SWT.RADIO);
        btIsOnlyChild.setText("&Child Tables");

        Composite coTable = new Composite(area, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(coTable);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(coTable);

        tvReferencedTables = new TableViewer(coTable, SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION);
        tbReferencedTables = tvReferencedTables.getTable();
        tbReferencedTables.setLinesVisible(true);
        tbReferencedTables.setHeaderVisible(true);
        // The painter handles both measure and paint events for the table; it receives its image
        // label provider later, in initDataBindings.
        tbReferencedTables.addListener(SWT.MeasureItem, referencedTablesPainter);
        tbReferencedTables.addListener(SWT.PaintItem, referencedTablesPainter);

        tbReferencedTables.addKeyListener(new KeyAdapter() {
            // Flips the checked state of the first selected row only; with no selection the key
            // press does nothing.
            private void inverseSelectedRowCheck(TableViewer viewer) {
                StructuredSelection selection = (StructuredSelection) viewer.getSelection();
                ISelectionSupport item = (ISelectionSupport) selection.getFirstElement();
                if (item != null) {
                    item.setIsSelected(!item.getIsSelected());
                    // Forces the table to repaint so the row's check image reflects the flipped
                    // value.
                    viewer.getTable().redraw();
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
                // Space toggles the focused row's check; every other key goes to the default
                // handling.
                if (e.keyCode == SWT.SPACE) {
                    inverseSelectedRowCheck(tvReferencedTables);
                } else {
                    super.keyPressed(e);
                }
            }
        });

        GridLayoutFactory.fillDefaults().applyTo(tbReferencedTables);
        // A hint of -1 (SWT.DEFAULT) leaves the width computed while asking for a 200-pixel
        // height; grab lets the table take extra space when the dialog is resized.
        GridDataFactory.fillDefaults().hint(-1, 200).grab(true, true).applyTo(tbReferencedTables);

        // First column carries the check box; it has no header text and a fixed 35-pixel width.
        tvcSelected = new TableViewerColumn(tvReferencedTables, SWT.NONE);
        tbcSelected = tvcSelected.getColumn();
        tbcSelected.setResizable(false);
        tbcSelected.setWidth(35);

        TableViewerColumn tvcReferencedTable = new TableViewerColumn(tvReferencedTables, SWT.NONE);
        TableColumn tbcReferencedTable = tvcReferencedTable.getColumn();
        tbcReferencedTable.setWidth(120);
        tbcReferencedTable.setText("Referenced Table");

        TableViewerColumn tvcReferencedColumns = new TableViewerColumn(tvReferencedTables, SWT.NONE);
        TableColumn tbcReferencedColumns = tvcReferencedColumns.getColumn();
        tbcReferencedColumns.setWidth(140);
        tbcReferencedColumns.setText("Referenced Columns");

        TableViewerColumn tvcConstraint = new TableViewerColumn(tvReferencedTables, SWT.NONE);
        TableColumn tbcConstraint = tvcConstraint.getColumn();
        tbcConstraint.setWidth(100);
        tbcConstraint.setText("Constraint");

        TableViewerColumn tvcType = new TableViewerColumn(tvReferencedTables, SWT.NONE);
        TableColumn tbcType = tvcType.getColumn();
        tbcType.setWidth(60);
        tbcType.setText("Type");

        // Order matters: initDataBindings needs the widgets created above and sets the initial
        // input, updateRadios needs the binding context, and cell editing is attached to the fully
        // configured viewer.
        initDataBindings();
        updateRadios();
        initializeCellEditing();
        tbReferencedTables.setFocus();
        return area;
    }

    /**
     * Builds one join per checked key in the current mode's list; keys checked while another mode
     * was shown but absent from this list are ignored. For example, in PARENT_ONLY mode with three
     * parents of which two are checked, two joins are returned and two new storages are added to
     * viewToAdd.
     */
    public List<QueryJoin> createQueryJoins(WDbView viewToAdd) {
        List<QueryJoin> result = new ArrayList<QueryJoin>();
        List<SelectableForeginKey> foreignKeys;

        if (type == Type.CHILD_ONLY) {
            foreignKeys = getOnlyChildren();
        } else if (type == Type.PARENT_ONLY) {
            foreignKeys = getOnlyParents();
        } else {
            foreignKeys = getParentsAndChildren();
        }

        for (SelectableForeginKey selectableForeginKey : foreignKeys) {
            if (selectableForeginKey.getIsSelected()) {
                QueryJoin join = new QueryJoin();
                // Each join runs from the referent to a new aliased wrapper around the key's other
                // table, and keeps the foreign key itself as the join constraint.
                join.setDbStorage1(this.referentObject);
                WSelectableAliasedDbo s2 = new WSelectableAliasedDbo();
                s2.setDbo(selectableForeginKey.getEndpointDbo());
                join.setDbStorage2(s2);
                join.setForeignKeyConstraint(selectableForeginKey.getForeignKey());
                // The wrapper is registered with the view as well as returned inside the join, so
                // the view holds every table used by the joins.
                viewToAdd.addDbStorage(s2, false);
                result.add(join);
            }
        }
        return result;
    }

    @Override
    public String getDefaultTitle() {
        return getWindowTitle();
    }

    @Override
    public String getDefaultMessage() {
        return "Select referenced Tables for View";
    }

    @Override
    public String getWindowTitle() {
        return "Add Referenced Tables";
    }

    /**
     * Hooks the radio listeners, sets up the content and label providers and the check-box editing
     * for the first column, and ends by loading the input for the current mode.
     */
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        btIsOnlyParent.addSelectionListener(typeListener(btIsOnlyParent, Type.PARENT_ONLY));
        btIsOnlyChild.addSelectionListener(typeListener(btIsOnlyChild, Type.CHILD_ONLY));
        btIsParentChild.addSelectionListener(typeListener(btIsParentChild, Type.PARENT_CHILD));


        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Attribute order matches the column order: index 0 feeds the check-box column and the
        // rest feed Referenced Table, Referenced Columns, Constraint and Type.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(),
                SelectableForeginKey.class, new String[]{"isSelected", "endpointDbo.name", "referencedColumnsNames",
                        "foreignKey.name", "type"});

        ObservableMapImageLabelProvider referencedTablesLabelProvider = new ObservableMapCheckBoxLabelProvider(
                observeMaps);
        referencedTablesPainter.setImageLabelProvider(referencedTablesLabelProvider);
        tvReferencedTables.setLabelProvider(referencedTablesLabelProvider);
        tvReferencedTables.setContentProvider(listContentProvider);
        // The editing support binds the check-box editor's value property to each row's isSelected
        // property, so a click in the first column writes straight into the shared key object.
        CellEditor cellEditor = new CheckBoxCellEditorBound(tvReferencedTables.getTable());
        IValueProperty cellEditorProperty = BeanProperties.value("value");
        IBeanValueProperty valueProperty = PojoProperties.value("isSelected");
        tvcSelected.setEditingSupport(ObservableValueEditingSupport.create(tvReferencedTables, bindingContext,
                cellEditor, cellEditorProperty, valueProperty));
        changeInput();
        return bindingContext;
    }

    /**
     * Builds a listener that switches to the given mode when its radio becomes selected.
     */
    private SelectionListener typeListener(final Button button, final Type type) {
        return new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // SWT sends a selection event to the radio being cleared as well as to the one
                // being chosen, so only the button that is now selected changes the mode.
                if (button.getSelection()) {
                    setType(type);
                }
            }
        };
    }

    /**
     * Registers a listener with the viewer's column editor so that it is told when cell editors
     * are activated.
     */
    private void initializeCellEditing() {
        CellEditorUpdateListener columnsEditorUpdater = new ColumnCellEditor();
        columnsEditorUpdater.setCellViewer(tvReferencedTables);
        tvReferencedTables.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
    }

    private Text txChooseObjectsRelatedTo;
    private Table tbReferencedTables;
    private Button btIsOnlyParent;
    private Button btIsParentChild;
    private Button btIsOnlyChild;
    private TableViewer tvReferencedTables;
    private TableViewerColumn tvcSelected;
    private TableColumn tbcSelected;
    /**
     * Final and created with the dialog, so it can be attached to the table in createDialogArea
     * before its label provider is set.
     */
    private final CellAlignedImagePainter referencedTablesPainter = new CellAlignedImagePainter();

    /**
     * Set by setReferentObject; used for the read-only name field and as the first side of every
     * join.
     */
    private WSelectableAliasedDbo referentObject;

    /**
     * Fills the key lists before the dialog opens, reporting progress as three units: child
     * search, parent search and the child key scan. Results are appended to the lists, and the
     * monitor must not be null.
     */
    public void setReferentObject(WSelectableAliasedDbo referentObject, IProgressMonitor monitor) {
        this.referentObject = referentObject;
        monitor.beginTask("Looking for references", 3);
        referentObject.getSynonymTarget();
        ISqlTable rt;
        // A synonym is resolved to its target so that the foreign keys of the underlying table are
        // examined; the cast throws ClassCastException if the resolved object is not an ISqlTable.
        if (referentObject.getSynonymTarget() != null) {
            rt = (ISqlTable) referentObject.getSynonymTarget();
        } else {
            rt = (ISqlTable) referentObject.getDbo();
        }
        monitor.setTaskName("Looking for child tables");
        Set<ISqlTable> childTables = TableUtil.getChildTables(rt);
        monitor.worked(1);
        monitor.setTaskName("Looking for parent tables");
        Set<ISqlTable> pt = TableUtil.getParentTables(rt);
        monitor.worked(1);
        // Child keys live on the child tables: every foreign key of a child that points back at rt
        // becomes one entry, so a child with two such keys yields two rows.
        for (ISqlTable table : childTables) {
            monitor.subTask(table.getParentName() + "." + table.getName());
            for (IConstraint r : table.getDetail().getConstraints()) {
                if (r instanceof IForeignKey) {
                    IForeignKey fkc = (IForeignKey) r;
                    // The child is loaded before its key's referenced table is read; this happens
                    // once for each foreign key constraint found.
                    table.load(LoadType.LOAD);
                    if (fkc.getReferencedTable() != null && fkc.getReferencedTable().equals(rt)) {
                        SelectableForeginKey key = new SelectableForeginKey();
                        key.setType("Child");
                        key.setForeignKey((IForeignKey) r);
                        key.setEndpointDbo(table);
                        getParentsAndChildren().add(key);
                        getOnlyChildren().add(key);
                    }
                }
            }
        }
        monitor.worked(1);
        for (ISqlTable re : pt) {
            monitor.subTask(re.getName());
            // Parent keys live on rt itself: for each parent, rt's own constraints are scanned for
            // foreign keys whose referenced table is that parent. A parent reached by two keys
            // therefore gives two rows.
            for (IConstraint r : rt.getDetail().getConstraints()) {
                if (r instanceof IForeignKey) {
                    if (((IForeignKey) r).getReferencedTable() != null
                            && ((IForeignKey) r).getReferencedTable().equals(re)) {
                        SelectableForeginKey key = new SelectableForeginKey();
                        key.setType("Parent");
                        key.setForeignKey((IForeignKey) r);
                        key.setEndpointDbo(re);
                        getParentsAndChildren().add(key);
                        getOnlyParents().add(key);
                    }
                }
            }
        }
        // Closes the monitor after the parent scan, which reports no separate unit of work.
        monitor.done();
    }

    /**
     * Refreshes the widgets from the bindings, sets the radios to match the current mode and
     * pushes the widget values back to the models. Setting a radio's selection in code sends no
     * selection event, so this does not call setType; the input was already loaded by
     * initDataBindings.
     */
    private void updateRadios() {
        getBindingContext().updateTargets();
        btIsOnlyChild.setSelection(type == Type.CHILD_ONLY);
        btIsOnlyParent.setSelection(type == Type.PARENT_ONLY);
        btIsParentChild.setSelection(type == Type.PARENT_CHILD);
        getBindingContext().updateModels();
    }
}
