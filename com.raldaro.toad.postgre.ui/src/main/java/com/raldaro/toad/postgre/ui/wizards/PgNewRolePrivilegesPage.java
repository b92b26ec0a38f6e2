/*
 * Builds the wizard page that lists the new role's privilege rows in a table with a name column
 * and a Grant checkbox column, bound through JFace data binding to the WPgPrivilege list of the
 * wizard's new WPgRole. createControl fetches that list, builds the widgets and then wires
 * bindings, painter and editor listeners in a fixed order, and finally attaches WizardPageSupport
 * to the shared binding context. Buttons either set grant on every row or copy grants from
 * existing roles chosen in a dialog. getCodePreviewObservableValues adds an observable that
 * changes whenever any privilege row fires a property change.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgPrivilege;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.postgre.ui.wizards.model.WPgPrivilege;
import com.raldaro.toad.postgre.ui.wizards.model.WPgRole;
import com.raldaro.toad.postgre.ui.wizards.user.dialogs.PgNewRoleCopyFromDialog;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PgNewRolePrivilegesPage extends PgNewRoleWizardPage {
    /**
     * Rows from the new WPgRole's getPrivileges; the buttons and the copy set grant flags on these
     * same row objects, and the table shows them.
     */
    private List<WPgPrivilege> privileges;

    private TableViewer tvPrivileges;
    private Table tPrivileges;

    /**
     * One painter serves both MeasureItem and PaintItem; it only gets the viewer's label provider
     * in initViewerListeners, after initDataBindings has set it.
     */
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();

    private TableViewerColumn tPrivilegesColName;
    private TableViewerColumn tPrivilegesColGrant;

    /**
     * Gets this page and the table viewer in initViewerListeners.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();

    protected PgNewRolePrivilegesPage() {
    
    }

    @Override
    public void createControl(final Composite parent) {
        super.createControl(parent);
        // The cast requires the wizard's new object to be a WPgRole; any other type throws
        // ClassCastException here.
        privileges = ((WPgRole) wizardStructure.getNewObject()).getPrivileges();

        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(2, false));

        tvPrivileges = new TableViewer(container,  SWT.BORDER | SWT.FULL_SELECTION);
        // The default comparator sorts rows by their label text, so the on-screen order need not
        // match the list order.
        tvPrivileges.setComparator(new ViewerComparator());
        tPrivileges = tvPrivileges.getTable();
        tPrivileges.addListener(SWT.MeasureItem, columnPainter);
        tPrivileges.addListener(SWT.PaintItem, columnPainter);
        tPrivileges.setHeaderVisible(true);
        tPrivileges.setLinesVisible(true);
        GridData tableGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // With vertical grab off, the table keeps a 300 pixel height hint and stretches only
        // horizontally.
        tableGridData.heightHint = 300;
        tPrivileges.setLayoutData(tableGridData);

        tPrivilegesColName = new TableViewerColumn(tvPrivileges, SWT.NONE);
        TableColumn colName = tPrivilegesColName.getColumn();
        colName.setWidth(230);
        colName.setText("Privilege Name");

        tPrivilegesColGrant = new TableViewerColumn(tvPrivileges, SWT.CENTER);
        TableColumn colGrant = tPrivilegesColGrant.getColumn();
        colGrant.setAlignment(SWT.CENTER);
        colGrant.setWidth(70);
        colGrant.setText("Grant");
        colGrant.setResizable(false);

        ButtonsColumnComposite buttonsComposite = new ButtonsColumnComposite(container);
        // The copy button sits apart from Grant All and Revoke All, with a spacer between them.
        buttonsComposite.addButton("Copy From...", this::copyFrom);
        buttonsComposite.addSpace();
        buttonsComposite.addButton("Grant All", () -> {
            // Only the model flags change here, so the explicit redraw is what refreshes the
            // painted checkboxes.
            privileges.forEach(r -> r.setGrant(true));
            tPrivileges.redraw();
        });
        buttonsComposite.addButton("Revoke All", () -> {
            privileges.forEach(r -> r.setGrant(false));
            tPrivileges.redraw();
        });

        // Order matters: initDataBindings sets the label provider that initViewerListeners casts
        // and passes to the painter, so reversing them would hand over the wrong provider or fail
        // the cast.
        initDataBindings();
        initViewerListeners();
        initializeCellEditing();

        // Ties the binding context's validation status to this page's messages and completion
        // state.
        WizardPageSupport.create(this, getBindingContext());
    }

    private void copyFrom() {
        // The candidates are all roles of the connector's model; each one is passed to the dialog.
        IDboCollection<PgRole> users = wizardStructure.getConnector().getModel().getCollection(ModelType.ROLE);
        PgNewRoleCopyFromDialog dlgRoleCopyFrom = new PgNewRoleCopyFromDialog(getShell(), wizardStructure.getConnector(), users.getModels(), "Copy Privileges", "Select users to copy privileges from.");
        // Zero is the OK return code; on cancel nothing is copied and nothing is redrawn.
        if (dlgRoleCopyFrom.open() == 0) {
            // only the first entry of the selection is used
            Iterator iterator = dlgRoleCopyFrom.getSelectedObjects().iterator();
            if (iterator.hasNext()) {
                // The first selected object is treated as the dialog's item list, and only items
                // whose selection flag is set are copied.
                List<ISelectableDboListItem> so = (List) iterator.next();
                so.stream().filter(ISelectionSupport::getIsSelected).forEach(i -> copyPrivilege(i));
            }
            tPrivileges.redraw();
        }
    }

    private void copyPrivilege(ISelectableDboListItem item) {
        // Only a DBO that is a PgRole has its privilege collection passed to the collection
        // overload.
        OptionalInstance.of(item.getDbo(), PgRole.class)
                .map(PgRole::getPrivileges)
                .ifPresent(this::copyPrivilege);
    }

    /**
     * Grants are only added, never cleared, so copying from several roles gives their union. Names
     * match with case-sensitive equals: if the rows are CREATEDB and CREATEROLE and the source
     * holds CREATEROLE, only CREATEROLE becomes granted; source privileges with no matching row
     * are ignored.
     */
    private void copyPrivilege(IDboCollection<PgPrivilege> privs) {
        for (IPrivilege priv : privs) {
            privileges.stream()
                    .filter(privilege -> privilege.getName().equals(priv.getName()))
                    .forEach(privilege -> privilege.setGrant(true));
        }
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Reads privileges, so it relies on createControl having filled that field first.
        List<IObservable> observables = super.getCodePreviewObservableValues();

        // Observable to check if matrix values are changed.
        WritableValue value = new WritableValue();
        // Each change stores the current time, so the value differs from the last one and the
        // observable fires. Every call adds another listener to each row.
        privileges.forEach( p -> p.addPropertyChangeListener(evt -> value.setValue(System.currentTimeMillis())));
        observables.add(value);
        return observables;
    }

    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Maps for name and grant are kept for every element the content provider knows, and the
        // label provider reads them in column order.
        IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(), WPgPrivilege.class,
                new String[]{"name", "grant"});
        tvPrivileges.setLabelProvider(new ObservableMapCheckBoxLabelProvider(observeMaps));
        tvPrivileges.setContentProvider(listContentProvider);

        // The plain list is wrapped as an observable list before it becomes the viewer input.
        tvPrivileges.setInput(DataBindingFactory.createList(privileges));

        // Only the Grant column gets editing support, binding the checkbox editor's value to the
        // row's grant property; the name column stays read-only.
        CellEditor cellEditor_2 = new CheckBoxCellEditorBound(tvPrivileges.getTable());
        IValueProperty cellEditorProperty_2 = BeanProperties.value("value");
        IBeanValueProperty valueProperty_2 = PojoProperties.value("grant");
        tPrivilegesColGrant.setEditingSupport(ObservableValueEditingSupport.create(tvPrivileges, bindingContext,
                cellEditor_2, cellEditorProperty_2, valueProperty_2));

        return bindingContext;
    }

    private void initializeCellEditing() {
        // Runs on each editor activation for the privileges viewer.
        CellEditorUpdateListener columnsEditorUpdater = new CellEditorUpdateListener();
        columnsEditorUpdater.setCellViewer(tvPrivileges);
        tvPrivileges.getColumnViewerEditor().addEditorActivationListener(columnsEditorUpdater);
    }

    private void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tvPrivileges);

        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) tvPrivileges.getLabelProvider());
    }

    /**
     * Shown as this page's description.
     */
    protected String getPageDescription() {
        return "Define System Privileges";
    }

}
